/*
 * Every subclass screen is wrapped in a shared title bar. onCreate installs the common title
 * layout, colors the status bar and wires the bar's back icon and right text. A subclass then
 * calls setContentView, which inflates its layout and appends it inside the bar layout's
 * root_layout container rather than replacing the window content. The remaining methods let
 * subclasses change the title, the left icon and the right text afterwards.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavotec.R;
import com.jaeger.library.StatusBarUtil;

public class BaseActivity extends Activity {

    private ImageView      leftIV;
    private TextView       titleTV;
    private TextView       rightTV;
    private LinearLayout   root_layout;

    private View titleView;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The super version is used here because this class's own setContentView overloads append
        // into root_layout, which only exists once this layout is installed.
        super.setContentView(R.layout.common_title);

        //status bar set
        StatusBarUtil.setColorNoTranslucent(this, getColor(R.color.theme_color));

        initToolbar();

    }

    /**
     * Looks up the three bar views and hides the right text until a setter shows it. Taps on the
     * left icon finish the activity, and taps on the right text go to onRightTextViewOnClick.
     */
    private void initToolbar() {
        titleTV = (TextView) findViewById(R.id.title_tv);
        leftIV  = (ImageView) findViewById(R.id.left_icon_btn);
        rightTV = (TextView) findViewById(R.id.right_tv);
        rightTV.setVisibility(View.INVISIBLE);
        leftIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightTextViewOnClick();
            }
        });
    }

    /**
     * Empty hook for subclasses, run on the UI thread when the right text is tapped.
     */
    public void onRightTextViewOnClick() {

    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The view is inflated with a null parent; the overload below adds it with MATCH_PARENT in
        // both directions.
        setContentView(View.inflate(this,layoutResID,null));
    }

    @Override
    public void setContentView(View view) {
        this.contentView = view;
        // If this runs before super.onCreate, the lookup returns null, so the view is only stored
        // in contentView and never shown.
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        if(null != root_layout){
            root_layout.addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            // Re-wiring after adding content hides the right text again and replaces any left-icon
            // listener set earlier, so subclasses must customize the bar after calling
            // setContentView.
            initToolbar();
        }
    }

    /**
     * Returns the last view passed to setContentView, or null if none was passed.
     */
    public View getLyContentView(){
        return this.contentView;
    }

    public ImageView getImageleft(){
        return this.leftIV;
    }

    public void setTitle(String str){
        if(null != titleTV){
            titleTV.setText(str);
        }
    }

    @Override
    public void setTitle(int titleId){
        titleTV.setText(this.getResources().getString(titleId));
    }

    public void setbtn_leftRes(int id){
        if(null != leftIV){
            leftIV.setBackgroundResource(id);
        }
    }

    public void setbtn_leftRes(Drawable drawable){
        if(null != leftIV){
            leftIV.setBackground(drawable);
        }
    }

    public void hideTitleView(){
        if(null!= this.titleView){
            this.titleView.setVisibility(View.INVISIBLE);
        }
    }

    public void hideLeftImageView(){
        if(null != this.leftIV){
            this.leftIV.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The old listener is always cleared first, so passing null leaves the icon with no listener
     * and a tap no longer finishes the screen.
     */
    public void setOnClickLeftImageView(View.OnClickListener onClickListener){
        if(this.leftIV != null){
            this.leftIV.setOnClickListener(null);
        }
        if(this.leftIV != null && null != onClickListener){
            this.leftIV.setOnClickListener(onClickListener);
        }
    }

    /**
     * The right text stays hidden from initToolbar until this, the resource overload or
     * setRightTextVisibility is called.
     */
    public void setRightText(String text) {
        rightTV.setVisibility(View.VISIBLE);
        if(null != rightTV){
            rightTV.setText(text);
        }
    }

    public void setRightText(int resId) {
        rightTV.setVisibility(View.VISIBLE);
        rightTV.setText(getResources().getString(resId));
    }

    public void setRightTextVisibility(int visibility) {
        rightTV.setVisibility(visibility);
    }
}
