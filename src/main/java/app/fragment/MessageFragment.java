/*
 * Builds a form for messaging a phone number: a country code picker, a number field and a message
 * field. The WhatsApp button opens a send link restricted to the WhatsApp package, and the SMS
 * button opens the SMS composer with the number and text. Category chips built from
 * MessageCategories fill the message field when tapped. Each tap rebuilds every chip so that only
 * the one at selectedCategory is highlighted. onActivityResult fills the number field from a
 * contact returned under request 110. onCreateView must run bindViews before setupButtons and
 * renderCategories, because both use the fields it sets.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nex3z.flowlayout.FlowLayout;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.net.URLEncoder;
import java.util.ArrayList;

import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Saver.Extra.BannerAdHelper;
import magic.statusvideomaker.photolyrical.duji.Saver.Extra.MessageCategories;

public class MessageFragment extends Fragment {

    private View rootView;
    private View mobileLine, ccpLine;
    public FrameLayout adLayout;

    public CountryCodePicker countryPicker;
    public EditText mobileEdit, messageEdit;
    private Button whatsappButton, smsButton;
    FlowLayout categoryLayout;

    ArrayList<String> categories = new ArrayList<>();
    /**
     * -1 means no chip is highlighted, since chip indices start at 0.
     */
    public int selectedCategory = -1;

    private void setupButtons() {

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-blank after trimming. The number is checked first, so
                // with both empty only the number field shows an error.
                if (mobileEdit.getText().toString().trim().length() > 0) {

                    if (messageEdit.getText().toString().trim().length() > 0) {

                        // The full number is the selected country code followed directly by the
                        // trimmed local number, with no separator.
                        String number = countryPicker.getSelectedCountryCode() + mobileEdit.getText().toString().trim();

                        try {

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("com.whatsapp");
                            // The message text is URL-encoded as UTF-8 so that spaces and "&"
                            // cannot break the query; "Hi & bye" becomes "Hi+%26+bye". The
                            // untrimmed text is sent.
                            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + number + "&text=" + URLEncoder.encode(messageEdit.getText().toString(), "UTF-8")));

                            // A null result means no activity in the WhatsApp package can handle
                            // the link, so the user gets a toast and nothing starts.
                            if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                                Toast.makeText(getActivity(), "You don't have WhatsApp", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            // Any exception from encoding or starting the activity is only
                            // printed, and the user sees no message.
                            e.printStackTrace();
                        }
                    } else {
                        messageEdit.setError("Enter some message");
                    }
                } else {
                    mobileEdit.setError("Enter Mobile Number");
                }
            }
        });

        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if (mobileEdit.getText().toString().trim().length() > 0) {

                        if (messageEdit.getText().toString().trim().length() > 0) {

                            String number = countryPicker.getSelectedCountryCode() + mobileEdit.getText().toString().trim();

                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The SMS composer is matched by this MIME type; the "address" and
                                // "sms_body" extras prefill the recipient and the text.
                                intent.setType("vnd.android-dir/mms-sms");
                                intent.putExtra("address", number);
                                intent.putExtra("sms_body", messageEdit.getText().toString());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            } catch (Exception e) {
                                // When the composer cannot be started, the exception's message is
                                // shown as a long toast.
                                Toast.makeText(getActivity(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }

                        } else {
                            messageEdit.setError("Enter some message");
                        }

                    } else {
                        mobileEdit.setError("Enter Mobile Number");
                    }
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });
    }

    private void bindViews(View view) {

        // The list is cleared before copying so that recreating the view does not duplicate the
        // chips.
        categories.clear();
        for (String str : MessageCategories.categories) {
            categories.add(str);
        }

        adLayout = view.findViewById(R.id.adLayout);
        // The banner is requested for adLayout as soon as it is found, before the rest of the form
        // is bound.
        BannerAdHelper.loadBannerAd(getActivity(), adLayout);

        countryPicker = view.findViewById(R.id.ccp);
        mobileEdit = view.findViewById(R.id.mobile);
        messageEdit = view.findViewById(R.id.edit_msg);

        whatsappButton = view.findViewById(R.id.btn_whatsapp);
        mobileLine = view.findViewById(R.id.mobile_line);
        ccpLine = view.findViewById(R.id.ccp_line);

        smsButton = view.findViewById(R.id.btn_sms);
        categoryLayout = view.findViewById(R.id.category_recycler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // An exception in any step is printed and whatever rootView holds is returned, so a
        // failure after inflation still shows the partly set-up form.
        try {

            rootView = inflater.inflate(R.layout.fragment_message, container, false);
            bindViews(rootView);
            setupButtons();
            renderCategories();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public void renderCategories() {

        // All chips are removed and rebuilt on every call, which is how a change of
        // selectedCategory reaches the screen.
        categoryLayout.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {

            final TextView categoryView = new TextView(getActivity());
            categoryView.setText(categories.get(i));

            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen._6sdp);

            int color;
            // The selected chip gets the select_category background with white text; every other
            // chip gets the category background with black text.
            if (i == selectedCategory) {
                categoryView.setBackground(getActivity().getResources().getDrawable(R.drawable.select_category));
                color = Color.WHITE;
            } else {
                categoryView.setBackground(getActivity().getResources().getDrawable(R.drawable.category));
                color = Color.BLACK;
            }
            categoryView.setTextColor(color);

            // The view id stores the chip's index so that the click listener can read it back as
            // the new selection.
            categoryView.setId(i);
            categoryView.setTextSize(13.0f);
            categoryView.setTypeface(null, Typeface.BOLD);
            categoryView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            categoryView.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
            categoryView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Example: tapping the third chip sets selectedCategory to 2, copies its text
                    // into the message field, and the redraw shows that chip highlighted.
                    selectedCategory = categoryView.getId();
                    messageEdit.setText(categoryView.getText());
                    categoryLayout.removeAllViews();
                    renderCategories();
                }
            });

            categoryLayout.addView(categoryView);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles request 110 with RESULT_OK, reading the picked contact's "data1" column.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {

            // The query reads only the "data1" column of the URI returned by the picker.
            Cursor cursor = getContext().getContentResolver().query(intent.getData(), new String[]{"data1"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                String number = cursor.getString(cursor.getColumnIndex("data1"));
                // A leading "+" is dropped, and then the selected country code too when the rest
                // begins with it, since the picker supplies the code: "+91 98765" with code 91
                // becomes " 98765" and is trimmed to "98765".
                if (number.startsWith("+")) {

                    number = number.substring(1);
                    if (number.startsWith(countryPicker.getSelectedCountryCode())) {
                        number = number.substring(countryPicker.getSelectedCountryCode().length());
                    }
                }

                // A number without "+" is kept whole and only trimmed.
                mobileEdit.setText(number.trim());
            }
            // The cursor is closed whether or not it held a row.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
