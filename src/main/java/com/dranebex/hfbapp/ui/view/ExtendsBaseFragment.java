package com.dranebex.hfbapp.ui.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment base whose host activity can be told about clicks that should switch the page: when
 * the host implements onMyClickListener, mListener is that host.
 */
public abstract class ExtendsBaseFragment extends Fragment implements View.OnClickListener {

    protected onMyClickListener mListener;

    public interface onMyClickListener {
        void onMyClick(int fID);

        void onMyClick(int fID, Object object);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof onMyClickListener) {
            mListener = (onMyClickListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
