/*
 * Builds chat rows for a list of IMMessageModel messages, picking one of four row layouts by
 * message type: sent text, sent picture, received text or received picture. Each getView call
 * inflates a new row for that type and fills its timestamp, avatar and content. For sent rows and
 * received picture rows it also sets the progress bar, and for sent rows the status icon, before
 * returning the row. Picture messages load through the application-wide bitmap loader, using the
 * message content as the image address. Avatar clicks go to one of two UserHeaderClickListener
 * instances, one shared by sent rows and one by received rows.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.IMMessageModel;
import com.dranebex.hfbapp.util.DataIMMSG;

import java.util.List;

/**
 * im 聊天
 *
 */
public class IMChatAdapter extends BaseAdapter {
    private static final String TAG = "IMChatAdapter";
    private List<IMMessageModel> list;
    private LayoutInflater mInflater;
    private boolean isItemTimeVisiable = false;
    private UserHeaderClickListener sendListener,receiverListener;
    View view1,view2,view3,view4;
    /**
     * These fields keep the last row and holder built for each message type, and getView replaces
     * them on every call for that type.
     */
    ViewHolder holder_SEND_TXT,holder_SEND_IMG,holder_RECEIVER_TXT,holder_RECEIVER_IMG;

    public boolean isItemTimeVisiable() {
        return isItemTimeVisiable;
    }

    public void setItemTimeVisiable(boolean isItemTimeVisiable) {
        this.isItemTimeVisiable = isItemTimeVisiable;
    }

    public IMChatAdapter(Context context,List<IMMessageModel> list){
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        // The listener constructor maps 2 to USERHEADER and 4 to SERVER, so sent-row avatars log
        // the user-page message and received-row avatars log the about-us message.
        sendListener = new UserHeaderClickListener(2);
        receiverListener = new UserHeaderClickListener(4);
    }
    @Override
    public int getCount() {
        // Expects a non-null list; it is kept by reference, so messages added to it appear after
        // notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessageModel model = list.get(position);
        int msgType = model.getMsgType();
        // Each of the four cases returns its own row, so none falls through to the next, and none
        // reuses convertView; each inflates its layout anew.
        switch (msgType) {
            case DataIMMSG.SEND_TXT:
                if (true) {
                    holder_SEND_TXT = new ViewHolder();
                    view1 = mInflater.inflate(R.layout.row_sent_message, null);
                    holder_SEND_TXT.timestamp= (TextView) view1.findViewById(R.id.timestamp);
                    holder_SEND_TXT.userHeader= (ImageView) view1.findViewById(R.id.iv_userhead);
                    holder_SEND_TXT.contentTxt= (TextView) view1.findViewById(R.id.tv_chatcontent);
                    holder_SEND_TXT.pregress= (ProgressBar) view1.findViewById(R.id.pb_sending);
                    holder_SEND_TXT.state= (ImageView) view1.findViewById(R.id.msg_status);
                    // The per-message flag decides whether the time header shows, and the time is
                    // turned into text by string concatenation, so it prints in whatever form
                    // getMsgTime's value takes.
                    if(model.isTimeVisiable()){
                        holder_SEND_TXT.timestamp.setVisibility(View.VISIBLE);
                        holder_SEND_TXT.timestamp.setText(model.getMsgTime()+"");
                    }else{
                        holder_SEND_TXT.timestamp.setVisibility(View.GONE);
                    }
                    setUserHeader(model.getMsgType(),holder_SEND_TXT.userHeader);
                    holder_SEND_TXT.contentTxt.setText(model.getMsgContent());
                    // The progress bar follows the model flag, and the status icon shows only when
                    // the send has not succeeded. A message with both flags false shows the icon
                    // without the spinner.
                    holder_SEND_TXT.pregress.setVisibility(model.isProgressBarVisiable()?View.VISIBLE:View.GONE);
                    holder_SEND_TXT.state.setVisibility(model.isSendSuccss()?View.GONE:View.VISIBLE);
                    holder_SEND_TXT.userHeader.setOnClickListener(sendListener);
                    return view1;
                }
            case DataIMMSG.SEND_IMG:
                if (true) {
                    holder_SEND_IMG = new ViewHolder();
                    view2 = mInflater.inflate(R.layout.row_sent_picture, null);
                    holder_SEND_IMG.timestamp= (TextView) view2.findViewById(R.id.timestamp);
                    holder_SEND_IMG.userHeader= (ImageView) view2.findViewById(R.id.iv_userhead);
                    holder_SEND_IMG.pregress= (ProgressBar) view2.findViewById(R.id.pb_sending);
                    holder_SEND_IMG.state= (ImageView) view2.findViewById(R.id.msg_status);
                    holder_SEND_IMG.contentImg= (ImageView) view2.findViewById(R.id.iv_sendPicture);
                    if(model.isTimeVisiable()){
                        holder_SEND_IMG.timestamp.setVisibility(View.VISIBLE);
                        holder_SEND_IMG.timestamp.setText(model.getMsgTime()+"");
                    }else{
                        holder_SEND_IMG.timestamp.setVisibility(View.GONE);
                    }
                    setUserHeader(model.getMsgType(),holder_SEND_IMG.userHeader);
                    // For picture messages the content is used as the image address and is not
                    // shown as text.
                    HFBAppApplication.bitmapUtil.display(holder_SEND_IMG.contentImg, model.getMsgContent());
                    holder_SEND_IMG.pregress.setVisibility(model.isProgressBarVisiable()?View.VISIBLE:View.GONE);
                    holder_SEND_IMG.state.setVisibility(model.isSendSuccss()?View.GONE:View.VISIBLE);
                    holder_SEND_IMG.userHeader.setOnClickListener(sendListener);
                    return view2;
                }
            case DataIMMSG.RECEIVER_TXT:
                if (true) {
                    // Received text rows have no progress or status views, so those holder fields
                    // stay null.
                    holder_RECEIVER_TXT = new ViewHolder();
                    view3 = mInflater.inflate(R.layout.row_received_message, null);
                    holder_RECEIVER_TXT.timestamp= (TextView) view3.findViewById(R.id.timestamp);
                    holder_RECEIVER_TXT.userHeader= (ImageView) view3.findViewById(R.id.iv_userhead);
                    holder_RECEIVER_TXT.contentTxt= (TextView) view3.findViewById(R.id.tv_chatcontent);
                    if(model.isTimeVisiable()){
                        holder_RECEIVER_TXT.timestamp.setVisibility(View.VISIBLE);
                        holder_RECEIVER_TXT.timestamp.setText(model.getMsgTime()+"");
                    }else{
                        holder_RECEIVER_TXT.timestamp.setVisibility(View.GONE);
                    }
                    setUserHeader(model.getMsgType(),holder_RECEIVER_TXT.userHeader);
                    holder_RECEIVER_TXT.contentTxt.setText(model.getMsgContent());
                    holder_RECEIVER_TXT.userHeader.setOnClickListener(receiverListener);
                    return view3;
                }
            case DataIMMSG.RECEIVER_IMG:
                if (true) {
                    holder_RECEIVER_IMG = new ViewHolder();
                    view4 = mInflater.inflate(R.layout.row_received_picture, null);
                    holder_RECEIVER_IMG.timestamp= (TextView) view4.findViewById(R.id.timestamp);
                    holder_RECEIVER_IMG.userHeader= (ImageView) view4.findViewById(R.id.iv_userhead);
                    holder_RECEIVER_IMG.pregress= (ProgressBar) view4.findViewById(R.id.pb_sending);
                    holder_RECEIVER_IMG.contentImg= (ImageView) view4.findViewById(R.id.iv_sendPicture);
                    if(model.isTimeVisiable()){
                        holder_RECEIVER_IMG.timestamp.setVisibility(View.VISIBLE);
                        holder_RECEIVER_IMG.timestamp.setText(model.getMsgTime()+"");
                    }else{
                        holder_RECEIVER_IMG.timestamp.setVisibility(View.GONE);
                    }
                    setUserHeader(model.getMsgType(),holder_RECEIVER_IMG.userHeader);
                    HFBAppApplication.bitmapUtil.display(holder_RECEIVER_IMG.contentImg, model.getMsgContent());
                    // Received picture rows show a progress bar from the model flag but have no
                    // status icon.
                    holder_RECEIVER_IMG.pregress.setVisibility(model.isProgressBarVisiable()?View.VISIBLE:View.GONE);
                    holder_RECEIVER_IMG.userHeader.setOnClickListener(receiverListener);
                    return view4;
                }
        }
        // A message type that matches no case returns convertView unchanged, which is null when no
        // row was offered for reuse.
        return convertView;
    }

    /**
     * Sets the same drawable for every message type; msgType does not change the result.
     */
    private void setUserHeader(int msgType, ImageView userHeader) {
                userHeader.setImageResource(R.drawable.icon_xitongtongzhi);
    }

    class ViewHolder {
        TextView timestamp;
        ImageView userHeader;
        ProgressBar pregress;
        ImageView contentImg,state;
        TextView contentTxt;
        public Object v;
    }
    class UserHeaderClickListener implements View.OnClickListener{

        private final int USERHEADER = 1;
        private final int SERVER = 2;
        private int type; //头像来源

        public UserHeaderClickListener(int type){
            // Types 1 and 2 both become USERHEADER, and every other value becomes SERVER. Example:
            // 4 becomes SERVER.
            if(type == USERHEADER||type == SERVER){
                this.type = USERHEADER;
            }else{
                this.type = SERVER;
            }
        }

        @Override
        public void onClick(View v) {
            // Only logs which page would open; no navigation happens here.
            switch (type){
                case USERHEADER :
                    Log.i(TAG, "跳转到用户界面");
                    break;
                case SERVER :
                    Log.i(TAG, "跳转到关于我们界面");
                    break;
            }
        }
    }
}
