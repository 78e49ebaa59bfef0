/*
 * Help screen of eight collapsible sections, each a button, a content layout and an arrow icon
 * sharing one number in their ids. onCreate looks up the eight layouts and eight icons and hides
 * every layout. ExpandBtnClick then toggles one section per click, chosen by the clicked view's
 * id. A section's visibility is its only state; no field records which sections are open.
 */
package com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

public class HelpActivity extends AppCompatActivity {

    /**
     * expandLayoutN pairs with expandIconN and with the button expand_btn_N; mixing numbers would
     * open one section and change another's icon.
     */
    public RelativeLayout expandLayout1,expandLayout2,expandLayout3,expandLayout4,expandLayout5,expandLayout6,expandLayout7,expandLayout8;
    public ImageView expandIcon1,expandIcon2,expandIcon3,expandIcon4,expandIcon5,expandIcon6,expandIcon7,expandIcon8;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar toolbar = findViewById(R.id.help_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        // The back icon always finishes; there is no in-screen state to unwind first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        expandLayout1 = findViewById(R.id.expand_lay_1);
        expandLayout2 = findViewById(R.id.expand_lay_2);
        expandLayout3 = findViewById(R.id.expand_lay_3);
        expandLayout4 = findViewById(R.id.expand_lay_4);
        expandLayout5 = findViewById(R.id.expand_lay_5);
        expandLayout6 = findViewById(R.id.expand_lay_6);
        expandLayout7 = findViewById(R.id.expand_lay_7);
        expandLayout8 = findViewById(R.id.expand_lay_8);

        expandIcon1 = findViewById(R.id.img_expand_1);
        expandIcon2 = findViewById(R.id.img_expand_2);
        expandIcon3 = findViewById(R.id.img_expand_3);
        expandIcon4 = findViewById(R.id.img_expand_4);
        expandIcon5 = findViewById(R.id.img_expand_5);
        expandIcon6 = findViewById(R.id.img_expand_6);
        expandIcon7 = findViewById(R.id.img_expand_7);
        expandIcon8 = findViewById(R.id.img_expand_8);


        // Every section starts collapsed; the icons are not set here, so their first image is
        // whatever the layout gives them.
        expandLayout1.setVisibility(View.GONE);
        expandLayout2.setVisibility(View.GONE);
        expandLayout3.setVisibility(View.GONE);
        expandLayout4.setVisibility(View.GONE);
        expandLayout5.setVisibility(View.GONE);
        expandLayout6.setVisibility(View.GONE);
        expandLayout7.setVisibility(View.GONE);
        expandLayout8.setVisibility(View.GONE);

    }

    /**
     * Only the clicked view's id is read. A view whose id is not listed matches no case and
     * nothing changes.
     */
    public void ExpandBtnClick(View view) {

        // Switching on R.id values compiles only while those ids are constant fields, as they are
        // in an application module.
        switch (view.getId()){

            case R.id.expand_btn_1:

                // Current visibility decides the direction: visible collapses, anything else, GONE
                // or INVISIBLE, expands.
                if (expandLayout1.getVisibility() == View.VISIBLE){

                    expandLayout1.setVisibility(View.GONE);
                    // expand_more marks a closed section and expand_less an open one; setting the
                    // icon in the same branch keeps it matched to the layout.
                    expandIcon1.setImageResource(R.drawable.ic_expand_more);

                } else {

                    expandLayout1.setVisibility(View.VISIBLE);
                    expandIcon1.setImageResource(R.drawable.ic_expand_less);

                }

                // Without this break the click would fall through and also toggle section 2.
                break;


            case R.id.expand_btn_2:

                if (expandLayout2.getVisibility() == View.VISIBLE){

                    expandLayout2.setVisibility(View.GONE);
                    expandIcon2.setImageResource(R.drawable.ic_expand_more);

                } else {

                    expandLayout2.setVisibility(View.VISIBLE);
                    expandIcon2.setImageResource(R.drawable.ic_expand_less);

                }

                break;


            case R.id.expand_btn_3:

                if (expandLayout3.getVisibility() == View.VISIBLE){

                    expandLayout3.setVisibility(View.GONE);
                    expandIcon3.setImageResource(R.drawable.ic_expand_more);

                } else {

                    expandLayout3.setVisibility(View.VISIBLE);
                    expandIcon3.setImageResource(R.drawable.ic_expand_less);

                }

                break;


            // Opening section 4 leaves the other sections as they are, so several can be open at
            // once.
            case R.id.expand_btn_4:

                if (expandLayout4.getVisibility() == View.VISIBLE){

                    expandLayout4.setVisibility(View.GONE);
                    expandIcon4.setImageResource(R.drawable.ic_expand_more);

                } else {

                    expandLayout4.setVisibility(View.VISIBLE);
                    expandIcon4.setImageResource(R.drawable.ic_expand_less);

                }

                break;


            case R.id.expand_btn_5:

                if (expandLayout5.getVisibility() == View.VISIBLE){

                    expandLayout5.setVisibility(View.GONE);
                    expandIcon5.setImageResource(R.drawable.ic_expand_more);

                } else {

                    expandLayout5.setVisibility(View.VISIBLE);
                    expandIcon5.setImageResource(R.drawable.ic_expand_less);

                }

                break;


            case R.id.expand_btn_6:

                if (expandLayout6.getVisibility() == View.VISIBLE){

                    expandLayout6.setVisibility(View.GONE);
                    expandIcon6.setImageResource(R.drawable.ic_expand_more);

                } else {

                    expandLayout6.setVisibility(View.VISIBLE);
                    expandIcon6.setImageResource(R.drawable.ic_expand_less);

                }

                break;


            case R.id.expand_btn_7:

                if (expandLayout7.getVisibility() == View.VISIBLE){

                    expandLayout7.setVisibility(View.GONE);
                    expandIcon7.setImageResource(R.drawable.ic_expand_more);

                } else {

                    expandLayout7.setVisibility(View.VISIBLE);
                    expandIcon7.setImageResource(R.drawable.ic_expand_less);

                }

                break;


            case R.id.expand_btn_8:

                if (expandLayout8.getVisibility() == View.VISIBLE){

                    expandLayout8.setVisibility(View.GONE);
                    expandIcon8.setImageResource(R.drawable.ic_expand_more);

                } else {

                    expandLayout8.setVisibility(View.VISIBLE);
                    expandIcon8.setImageResource(R.drawable.ic_expand_less);

                }

                // The last break only leaves the switch; there is no default branch.
                break;

        }

    }

}
