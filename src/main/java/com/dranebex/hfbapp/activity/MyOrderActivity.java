/*
 * Shows two order lists as fragments in a ViewPager, with two tab labels and an underline
 * indicator under the selected one. onCreate injects the annotated views through xUtils, computes
 * the indicator margins in initLine, reads the start page from the "curpage" extra and builds the
 * pager. Tapping a label only sets the pager's page, and the page-change listener then recolours
 * the labels and moves the indicator. The start page is highlighted by hand in initPagerAdapter,
 * because the listener is attached afterwards in addlistener. The margins held in leftM and
 * screenW are shared by both highlighting paths.
 */
package com.dranebex.hfbapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.fragment.FactGoodsFragment;
import com.dranebex.hfbapp.fragment.ServiceGoodsFragment;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.util.SystemTool;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseFragmentActivity {
    
    @ViewInject(R.id.iv_left_btn)
    private ImageView leftBtn;
    @ViewInject(R.id.tv_title)
    private TextView title;
    @ViewInject(R.id.factgoods)
    private TextView factTxt;
    @ViewInject(R.id.servicegoods)
    private TextView serviceTxt;
    @ViewInject(R.id.underLines)
    private TextView indicator;
    @ViewInject(R.id.pager)
    private ViewPager pager;
    
    private FactGoodsFragment factFragment;
    private ServiceGoodsFragment serviceFragment;
    private List<Fragment> views;
    private OrderPageAdapter adapter;
    
    /**
     * Read by getPageTitle by position, so it must have an entry for each fragment in the adapter.
     */
    private String[] titles = new String[]{"实物订单","服务订单"};
    
    /**
     * Kept equal to the pager's selected page by both highlighting paths.
     */
    private int mCurrentPageIndex = 0;
    
    /**
     * Indicator width, screen width and left margin in pixels, all set in initLine.
     */
    private int lineW;
    private int screenW;
    private int leftM;
    private int curItem = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        ViewUtils.inject(this);
        setTitleView();
        initLine();
        // Read before initPagerAdapter, which needs it. A value other than 0 or 1 matches no
        // highlight case, so no label turns orange and the indicator keeps the margin from
        // initLine.
        curItem = getIntent().getIntExtra("curpage", 0);
        initPagerAdapter();
        addlistener();
    }
    
    private void setTitleView(){
        
        title.setText("我的订单");
        leftBtn.setImageResource(R.drawable.btn_back);
        
    }
    
    private void resetTextView() {
        factTxt.setTextColor(getResources().getColor(R.color.color_main_text));
        serviceTxt.setTextColor(getResources().getColor(R.color.color_main_text));
    }
    
    private void initLine(){
        // The indicator is 75dp wide and is centred in the left half of the screen. For example, a
        // 1080px screen at density 3 gives lineW 225 and leftM (540 - 225) / 2 = 157 after integer
        // division.
        lineW = SystemTool.dip2px(this, 75);
        screenW = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        leftM = (screenW/2 - lineW) / 2;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        lp.leftMargin = leftM;
        indicator.setLayoutParams(lp);
    }
    
    private void addlistener(){
        factTxt.setOnClickListener(this);
        serviceTxt.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                // Both labels go back to the main text colour first, so only the selected one is
                // orange afterwards.
                resetTextView();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
                switch (position) {
                case 0:
                    factTxt.setTextColor(getResources().getColor(R.color.color_orange));
                    lp.leftMargin = leftM;
                    break;
                case 1:
                    serviceTxt.setTextColor(getResources().getColor(R.color.color_orange));
                    // The second tab's indicator sits at the same offset inside the right half:
                    // with the numbers above, 540 + 157 = 697px.
                    lp.leftMargin = screenW / 2 + leftM;
                    break;
                default:
                    break;
                }
                indicator.setLayoutParams(lp);
                mCurrentPageIndex = position;
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            
            }
        });
        
    }
    
    private void initPagerAdapter(){
        views = new ArrayList<Fragment>();
        factFragment = new FactGoodsFragment();
        serviceFragment = new ServiceGoodsFragment();
        views.add(factFragment);
        views.add(serviceFragment);
        adapter = new OrderPageAdapter(getSupportFragmentManager(), views);
        pager.setAdapter(adapter);
        // No page-change listener exists yet, so this call does not highlight anything; the switch
        // below does that for the start page.
        pager.setCurrentItem(curItem);
        
        resetTextView();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        switch (curItem) {
        case 0:
            factTxt.setTextColor(getResources().getColor(R.color.color_orange));
            lp.leftMargin = leftM;
            break;
        case 1:
            serviceTxt.setTextColor(getResources().getColor(R.color.color_orange));
            lp.leftMargin = screenW / 2 + leftM;
            break;
        default:
            break;
        }
        indicator.setLayoutParams(lp);
        mCurrentPageIndex = curItem;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_left_btn:
            MyOrderActivity.this.finish();
            break;
        case R.id.factgoods:
            // A label click only changes the page, and the listener in addlistener then updates
            // the colours and the indicator.
            if(pager != null)
                pager.setCurrentItem(0);
            break;
        case R.id.servicegoods:
            if(pager != null)
                pager.setCurrentItem(1);
            break;
        default:
            break;
        }
    }
    
    
    /**
     * Returns the fragment instances it was given, in list order, so position 0 is the goods
     * orders and position 1 is the service orders.
     */
    private class OrderPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        
        public OrderPageAdapter(FragmentManager fm,List<Fragment>fragments){
            super(fm);
            this.fragments = fragments;
        }
        
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
        
        @Override
        public int getCount() {
            return fragments.size();
        }
        
    }
}
