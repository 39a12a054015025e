/*
 * Shows the help screen: a toolbar whose back icon closes the activity, and a tutorial image whose
 * background frame animation is started when the screen is created.
 */
package com.lordavia.metaldecector;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.lordavia.metaldetector.pro.R;

public class HelpActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageView tutorialImage;
    private AnimationDrawable animation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        toolbar= findViewById(R.id.toolbar_help);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing goes through finish, so the back icon behaves like leaving the screen
                // normally.
                finish();

            }
        });


        tutorialImage = findViewById(R.id.img_tutorial);
        // The img_tutorial background must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException and onCreate fails.
        animation=(AnimationDrawable)tutorialImage.getBackground();
        // A freshly inflated animation is not yet running, so onCreate normally takes the start
        // branch.
        if (animation.isRunning()) {
            animation.stop();
        } else {
            animation.start();
        }

    }



}
