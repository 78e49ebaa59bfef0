/*
 * Walks the user through a six-page tutorial with previous and next buttons kept in step with the
 * pager. currentTab mirrors the visible page, and the next icon turns to a check on page 5. Moving
 * from page 4 to 5 requires both static feature flags; next on page 5 opens MainActivity and
 * finishes.
 */
package com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.status.adapters.FilePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

public class TutorialActivity extends AppCompatActivity
{
    public ViewPager viewPager;
    /**
     * Both start false and are static, so their values last across instances in the same process;
     * page 5 stays shut until both are true.
     */
    public static boolean featureOneEnabled = false, featureTwoEnabled = false;
    /**
     * Ranges from 0 to 5 and is set both by the buttons and by the page listener.
     */
    public int currentTab = 0;
    public ImageView nextButtonImage;

    public void ChangeTab(View view)
    {
        // Dispatches on the id of the view that was clicked, previous or next; other ids do
        // nothing.
        switch (view.getId()) {
            case R.id.previous:
                // On page 0, previous does nothing; otherwise it steps back one page and restores
                // the forward arrow.
                if (currentTab > 0) {
                    --currentTab;
                    viewPager.setCurrentItem(currentTab);
                    if (currentTab < 5) {
                        nextButtonImage.setImageResource(R.drawable.ic_arrow_forward);
                    }
                }
                break;

            case R.id.next:
                if (currentTab < 5) {
                    // Page 4 is the gate: with either flag false, a toast appears and the page
                    // stays at 4.
                    if (currentTab == 4) {
                        if (!featureOneEnabled || !featureTwoEnabled) {
                            Toast.makeText(this, "First Click enable Button", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            ++currentTab;
                            viewPager.setCurrentItem(currentTab);
                            if (currentTab == 5) {
                                nextButtonImage.setImageResource(R.drawable.ic_check);
                            }
                            return;
                        }
                    }
                    // Example: from page 3, next moves to 4 and the arrow stays; from page 4 with
                    // both flags true, the branch above moves to 5 and shows the check.
                    ++currentTab;
                    viewPager.setCurrentItem(currentTab);
                    if (currentTab == 5) {
                        nextButtonImage.setImageResource(R.drawable.ic_check);
                    }
                } else {
                    // Next on page 5 leaves the tutorial, and finishing removes it from the back
                    // stack.
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        FilePagerAdapter mSectionsPagerAdapter = new FilePagerAdapter(this, getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        nextButtonImage = findViewById(R.id.next_btn_img);
        // A swipe or a tab tap moves currentTab with the pager and meets the same gate past page 4.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Calling setCurrentItem(4) here runs this listener again with position 4, which
                // sets currentTab to 4 and restores the arrow.
                if (position == 5 && (!featureOneEnabled || !featureTwoEnabled)) {
                    Toast.makeText(TutorialActivity.this, "First Click enable Button", Toast.LENGTH_SHORT).show();
                    viewPager.setCurrentItem(4);
                    return;
                }
                currentTab = position;
                nextButtonImage.setImageResource(position == 5 ? R.drawable.ic_check : R.drawable.ic_arrow_forward);
            }
        });
    }
}
