package magic.statusvideomaker.photolyrical.duji.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;

import magic.statusvideomaker.photolyrical.duji.Custom.AdConfig;
import magic.statusvideomaker.photolyrical.duji.R;

public class PaytmActivity extends AppCompatActivity {


    ImageView shareIcon1;
    ImageView shareIcon2;
    ImageView shareIcon3;
    ImageView backIcon;
    LinearLayout firstLayout;
    LinearLayout secondLayout;
    CardView niceCard;
    CardView submitCard;
    ImageView doneIcon1;
    ImageView doneIcon2;
    ImageView doneIcon3;
    EditText numberField;
    EditText nameField;
    LottieAnimationView winnerAnimation;
    ImageView backButton;
    boolean share1Done = false;
    boolean share2Done = false;
    boolean share3Done = false;

    private void shareApp(int requestCode) {
        String shareText = "Your Friend invited you to win ₹200 Paytm Cash\uD83D\uDCB5\uD83D\uDCB0\n" +
                "\uD83D\uDE0D\uD83D\uDE0DInstall JOJO.LY app and Get it for Free!\n" +
                "\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\n" +
                "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        shareIntent.setPackage("com.whatsapp");
        startActivityForResult(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share chooser gives RESULT_CANCELED even after a share, so either result counts.
        if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
            if (requestCode == 100) {
                share1Done = true;
                shareIcon1.setVisibility(View.GONE);
                doneIcon1.setVisibility(View.VISIBLE);
            } else if (requestCode == 101) {
                share2Done = true;
                shareIcon2.setVisibility(View.GONE);
                doneIcon2.setVisibility(View.VISIBLE);
            } else if (requestCode == 102) {
                share3Done = true;
                shareIcon3.setVisibility(View.GONE);
                doneIcon3.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm);
        shareIcon1 = findViewById(R.id.iv_share_g1);
        shareIcon2 = findViewById(R.id.iv_share_g2);
        shareIcon3 = findViewById(R.id.iv_share_g3);
        AdConfig.showBanner(this, findViewById(R.id.banner_container));
        firstLayout = findViewById(R.id.firstLL);
        secondLayout = findViewById(R.id.secondLL);
        backButton = findViewById(R.id.imgBack);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaytmActivity.this.onBackPressed();
            }
        });
        backIcon = findViewById(R.id.ib_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaytmActivity.this.onBackPressed();
            }
        });


        firstLayout.setVisibility(View.VISIBLE);
        secondLayout.setVisibility(View.GONE);

        doneIcon1 = findViewById(R.id.iv_done_g1);
        doneIcon2 = findViewById(R.id.iv_done_g2);
        doneIcon3 = findViewById(R.id.iv_done_g3);

        submitCard = findViewById(R.id.cv_submit);

        shareIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp(100);

            }
        });


        shareIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp(101);

            }
        });


        shareIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp(102);

            }
        });
        winnerAnimation = findViewById(R.id.winnerImg);
        winnerAnimation.setAnimation("check.json");
        winnerAnimation.playAnimation();
        numberField = findViewById(R.id.ed_number);
        nameField = findViewById(R.id.ed_name);


        submitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (share1Done && share2Done && share3Done) {
                    if (nameField.getText() != null && nameField.getText().length() > 0) {
                        if (numberField.getText() != null && numberField.getText().length() > 0) {
                            if (numberField.getText().toString().length() == 10) {
                                firstLayout.setVisibility(View.GONE);
                                secondLayout.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(PaytmActivity.this, "Invalid number!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PaytmActivity.this, "Number required!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PaytmActivity.this, "Name required!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(PaytmActivity.this, "Please share the app on 3 Whatsapp Group!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        niceCard = findViewById(R.id.cv_nice);
        niceCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


}
