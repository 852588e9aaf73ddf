/*
 * A flashcard activity that loads question and answer drawables by name, shows the question image,
 * and turns it with a 3D rotation to reveal the answer when the flip button is pressed. The back
 * and forward buttons move cardIndex. If the answer side is showing at that moment, image1 and
 * image2 are swapped back so the new card starts question-first. While a rotation runs, the flip
 * button is hidden; a worker thread brings it back through a Handler on the main thread. A Flurry
 * session spans onStart to onStop.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

/**
 * Shows flashcards with a question image and an answer image and flips between them. cardIndex is
 * the current card index, kept between 0 and FlashCards-1 by the visibility of the back and forward
 * buttons.
 */
public class Flip3d extends Activity {

    /**
     * image1 holds the side rotated away when isFirstImage is true, and image2 the side rotated
     * away otherwise; the two references trade places when navigation happens on the answer side.
     */
    private ImageView image1;
    private ImageView image2;
    private ImageView imagePH;
    private ImageButton button_qus;
    private ImageButton but_close, but_forward, but_back;
    private boolean isFirstImage = true;
    /**
     * Parallel arrays: index i holds the drawable ids for "flashcard_i_english" and
     * "flashcard_i_spanish".
     */
    public Integer[] flashcard_qus, flashcard_ans;
    Resources res;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flip3d_screen);
        res = getResources();

        flashcard_qus = getCards("english");
        flashcard_ans = getCards("spanish");

        image1 = (ImageView) findViewById(R.id.ImageView01);
        image2 = (ImageView) findViewById(R.id.ImageView02);
        // Requires the FlashCards resource to be at least 1, because card 0 is read
        // unconditionally.
        image1.setBackgroundResource(flashcard_qus[0]);
        image2.setBackgroundResource(flashcard_ans[0]);
        button_qus = (ImageButton) findViewById(R.id.but_question);

        but_back = (ImageButton) findViewById(R.id.but_back);
        but_forward = (ImageButton) findViewById(R.id.but_forward);
        but_close = (ImageButton) findViewById(R.id.but_close);

        but_back.setVisibility(View.INVISIBLE);
        but_forward.setVisibility(flashcard_qus.length > 1 ? View.VISIBLE : View.INVISIBLE);

        but_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens endpage_screen without finishing this activity.
                Intent intentEndpage = new Intent(Flip3d.this,
                        endpage_screen.class);
                startActivity(intentEndpage);
            }
        });
        but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back is visible only when cardIndex is above 0, so the decrement never goes
                // below 0; reaching 0 hides back again.
                cardIndex--;
                if (cardIndex == 0) {
                    but_back.setVisibility(View.INVISIBLE);
                    but_forward.setVisibility(View.VISIBLE);
                } else {
                    but_forward.setVisibility(View.VISIBLE);
                    but_back.setVisibility(View.VISIBLE);
                }
                // If the answer side is showing, the references are swapped and isFirstImage
                // reset, so the new card's images load into the right views and the next flip
                // rotates from the question side.
                if (isFirstImage != true) {
                    imagePH = image1;
                    image1 = image2;
                    image2 = imagePH;
                    button_qus
                            .setBackgroundDrawable(res
                                    .getDrawable(R.drawable.flashcard_spanish_button));
                    isFirstImage = !isFirstImage;
                }
                image1.setBackgroundResource(flashcard_qus[cardIndex]);
                image2.setBackgroundResource(flashcard_ans[cardIndex]);

            }
        });
        but_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardIndex++;
                // With three cards, moving from 0 to 1 shows both buttons, and moving from 1 to 2
                // hides forward.
                if (cardIndex == flashcard_qus.length - 1) {
                    but_forward.setVisibility(View.INVISIBLE);
                    but_back.setVisibility(View.VISIBLE);
                } else {
                    but_forward.setVisibility(View.VISIBLE);
                    but_back.setVisibility(View.VISIBLE);
                }
                if (isFirstImage != true) {
                    imagePH = image1;
                    image1 = image2;
                    image2 = imagePH;
                    button_qus
                            .setBackgroundDrawable(res
                                    .getDrawable(R.drawable.flashcard_spanish_button));
                    isFirstImage = !isFirstImage;
                }
                image1.setBackgroundResource(flashcard_qus[cardIndex]);
                image2.setBackgroundResource(flashcard_ans[cardIndex]);
            }
        });

        // The answer view starts gone, so only the question is seen until the first flip.
        image2.setVisibility(View.GONE);
        button_qus.setVisibility(View.VISIBLE);
        button_qus.setBackgroundDrawable(res.getDrawable(R.drawable.flashcard_spanish_button));

        button_qus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip button is hidden while the 500 ms rotation runs; the restoreButton thread
                // brings it back after 800 ms.
                if (isFirstImage == true) {
                    button_qus.setVisibility(View.INVISIBLE);
                    Thread t = new Thread(restoreButton);
                    t.start();
                    // Rotates from 0 to 90 degrees on the question side and from 0 to -90 on the
                    // answer side. applyRotation runs before the flag toggles, so it still sees
                    // the side currently showing.
                    applyRotation(0, 90);
                    isFirstImage = !isFirstImage;
                    button_qus.setBackgroundDrawable(res
                            .getDrawable(R.drawable.flashcard_english_button));
                } else {
                    button_qus.setVisibility(View.INVISIBLE);
                    Thread t = new Thread(restoreButton);
                    t.start();
                    applyRotation(0, -90);
                    isFirstImage = !isFirstImage;
                    button_qus.setBackgroundDrawable(res
                            .getDrawable(R.drawable.flashcard_spanish_button));
                }
            }
        });

    }

    /**
     * Setup a new 3D rotation on the container view.
     * 
     * @param start
     *            the start angle at which the rotation must begin
     * @param end
     *            the end angle of the rotation
     */
    private void applyRotation(float start, float end) {
        // Find the center of the container
        final float centerX = image1.getWidth() / 2.0f;
        // The pivot is image1's current size; it is zero if the view has not yet been laid out.
        final float centerY = image1.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX,
                centerY);
        rotation.setDuration(500);
        // setFillAfter keeps the end angle once the rotation finishes. The listener receives the
        // isFirstImage value from before the caller toggles it.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(isFirstImage, image1,
                image2));

        if (isFirstImage) {
            image1.startAnimation(rotation);
        } else {
            image2.startAnimation(rotation);
        }
    }

    // shows the flip button again after a short delay
    Runnable restoreButton = new Runnable() {

        @Override
        public void run() {

            try {
                // Sleeps on a worker thread so the UI thread is not blocked; the view is changed
                // only through progressHandler.
                Thread.sleep(800);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            progressHandler.sendEmptyMessage(0);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // res is set in onCreate, which runs before onStart, so the API key lookup here has a
        // Resources object.
        FlurryAgent.onStartSession(this,
                res.getString(R.string.flurry_id));
        FlurryAgent.onEvent("FLASH CARD");

    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs
     * handleMessage on the main thread, where views may be touched.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            button_qus.setVisibility(View.VISIBLE);
        }
    };

    int cardIndex = 0;

    private Integer[] getCards(String flashCardType) {
        Integer[] cards = new Integer[res.getInteger(R.integer.FlashCards)];
        for (int i = 0; i < res.getInteger(R.integer.FlashCards); i++) {
            // getIdentifier returns 0 when no drawable has the built name, so a missing image
            // shows up as a 0 entry rather than an exception here.
            cards[i] = getResources().getIdentifier(
                    res.getString(R.string.pacname) + ":drawable/"
                            + ("flashcard_" + i + "_" + flashCardType), null, null);
        }
        return cards;
    }
}
