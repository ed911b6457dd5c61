/*
 * Presents a fixed set of category buttons, each of which opens TagAlbumActivity for one tag.
 * onCreate looks up the twenty buttons and registers this activity as their single click listener.
 * onClick maps the clicked view's ID to a TagsBean built from two constant strings and passes it
 * to goToAlbum, which starts the next screen with the bean as an intent extra.
 */
package com.quavotec.echo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavotec.R;
import com.quavotec.activity.BaseActivity;
import com.quavotec.echo.bean.TagsBean;

/**
 * Implementing View.OnClickListener lets one onClick serve every button by switching on the view
 * ID.
 */
public class AllAlbumsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each button field is only used to register the click listener; its ID must exist in
     * activity_all_albums, or findViewById returns null and setOnClickListener throws.
     */
    private Button age_0_1;
    private Button age_2_3;
    private Button age_4_5;
    private Button age_6;
    private Button antenatal_training;
    private Button sleep;
    private Button sing_dance;
    private Button habit;
    private Button history;
    private Button patriarch;
    private Button cartoon;
    private Button serialize;
    private Button masterpiece;
    private Button science_nature;
    private Button storybook;
    private Button child_rearing;
    private Button fashion;
    private Button cross_talk;
    private Button traditional;
    private Button talk_show;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_albums);
        setTitle(getResources().getString(R.string.more));
        age_0_1 = (Button) findViewById(R.id.age_0_1);
        age_2_3 = (Button) findViewById(R.id.age_2_3);
        age_4_5 = (Button) findViewById(R.id.age_4_5);
        age_6 = (Button) findViewById(R.id.age_6);
        antenatal_training = (Button) findViewById(R.id.antenatal_training);
        sleep = (Button) findViewById(R.id.sleep);
        sing_dance = (Button) findViewById(R.id.sing_dance);
        habit = (Button) findViewById(R.id.habit);
        history = (Button) findViewById(R.id.history);
        patriarch = (Button) findViewById(R.id.patriarch);
        cartoon = (Button) findViewById(R.id.cartoon);
        serialize = (Button) findViewById(R.id.serialize);
        masterpiece = (Button) findViewById(R.id.masterpiece);
        science_nature = (Button) findViewById(R.id.science_nature);
        storybook = (Button) findViewById(R.id.storybook);
        child_rearing = (Button) findViewById(R.id.child_rearing);
        fashion = (Button) findViewById(R.id.fashion);
        cross_talk = (Button) findViewById(R.id.cross_talk);
        traditional = (Button) findViewById(R.id.traditional);
        talk_show = (Button) findViewById(R.id.talk_show);


        // A button left out of this list never reaches its case in onClick.
        age_0_1.setOnClickListener(this);
        age_2_3.setOnClickListener(this);
        age_4_5.setOnClickListener(this);
        age_6.setOnClickListener(this);
        antenatal_training.setOnClickListener(this);
        sleep.setOnClickListener(this);
        sing_dance.setOnClickListener(this);
        habit.setOnClickListener(this);
        history.setOnClickListener(this);
        patriarch.setOnClickListener(this);
        cartoon.setOnClickListener(this);
        serialize.setOnClickListener(this);
        masterpiece.setOnClickListener(this);
        science_nature.setOnClickListener(this);
        storybook.setOnClickListener(this);
        child_rearing.setOnClickListener(this);
        fashion.setOnClickListener(this);
        cross_talk.setOnClickListener(this);
        traditional.setOnClickListener(this);
        talk_show.setOnClickListener(this);
    }

    /**
     * Stores the bean under the key "tagsBean", so the receiving activity has to read it with that
     * same key; since putExtra accepts it, TagsBean is Serializable or Parcelable.
     */
    private void goToAlbum(TagsBean tags) {
        Intent intent = new Intent(this, TagAlbumActivity.class);
        intent.putExtra("tagsBean", tags);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // IDs without a case do nothing. Each case builds a new TagsBean; for most buttons the two
        // arguments are identical, but for the 0-1, 2-3 and 4-5 age buttons the first uses a
        // hyphen and the second a tilde.
        switch (view.getId()) {
            case R.id.age_0_1:
                goToAlbum(new TagsBean("0-1岁", "0~1岁"));
                break;
            case R.id.age_2_3:
                goToAlbum(new TagsBean("2-3岁", "2~3岁"));
                break;
            case R.id.age_4_5:
                goToAlbum(new TagsBean("4-5岁", "4~5岁"));
                break;
            // Unlike the three age buttons above it, both strings here are the same.
            case R.id.age_6:
                goToAlbum(new TagsBean("6岁+", "6岁+"));
                break;
            case R.id.antenatal_training:
                goToAlbum(new TagsBean("胎教", "胎教"));
                break;
            case R.id.sleep:
                goToAlbum(new TagsBean("哄睡", "哄睡"));
                break;
            case R.id.sing_dance:
                goToAlbum(new TagsBean("唱跳", "唱跳"));
                break;
            case R.id.habit:
                goToAlbum(new TagsBean("习惯性格", "习惯性格"));
                break;
            case R.id.history:
                goToAlbum(new TagsBean("历史熏陶", "历史熏陶"));
                break;
            case R.id.patriarch:
                goToAlbum(new TagsBean("家长陪读", "家长陪读"));
                break;
            case R.id.cartoon:
                goToAlbum(new TagsBean("卡通", "卡通"));
                break;
            case R.id.serialize:
                goToAlbum(new TagsBean("连载", "连载"));
                break;
            case R.id.masterpiece:
                goToAlbum(new TagsBean("经典名著", "经典名著"));
                break;
            case R.id.science_nature:
                goToAlbum(new TagsBean("科普百科", "科普百科"));
                break;
            case R.id.storybook:
                goToAlbum(new TagsBean("绘本故事", "绘本故事"));
                break;
            case R.id.child_rearing:
                goToAlbum(new TagsBean("育儿知识", "育儿知识"));
                break;
            case R.id.fashion:
                goToAlbum(new TagsBean("流行歌曲", "流行歌曲"));
                break;
            case R.id.cross_talk:
                goToAlbum(new TagsBean("相声", "相声"));
                break;
            case R.id.traditional:
                goToAlbum(new TagsBean("戏曲评书", "戏曲评书"));
                break;
            case R.id.talk_show:
                goToAlbum(new TagsBean("脱口秀", "脱口秀"));
                break;

        }
    }
}
