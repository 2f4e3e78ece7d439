package magic.statusvideomaker.photolyrical.duji.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TrendingSearchAdapter;
import app.model.AppSettings;

import java.util.ArrayList;
import java.util.List;

import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Utils.BaseVideoActivity;

public class SearchActivity extends BaseVideoActivity {
    RecyclerView recyclerView;
    TrendingSearchAdapter resultsAdapter;
    ImageView backButton;
    ImageView clearButton;
    EditText searchInput;
    List<AppSettings> templates;

    /**
     * Matching is a case-insensitive substring test on getName of each item. An empty query
     * matches every item but still shows the clear button.
     */
    private void filterTemplates(String query) {
        clearButton.setVisibility(View.VISIBLE);
        List<AppSettings> filteredList = new ArrayList<>();
        for (AppSettings template : templates) {
            // This throws if any item returns null from getName.
            if (template.getName().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(template);
            }
        }

        resultsAdapter.setItems(filteredList);
        resultsAdapter.refresh();
    }

    private void clearSearch() {
        // Clearing the text fires onTextChanged with an empty string, which filters once more and
        // shows the clear button, so it is hidden only after the text is cleared.
        searchInput.getText().clear();
        clearButton.setVisibility(View.GONE);
        resultsAdapter.setItems(templates);
        resultsAdapter.refresh();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // When nothing has focus, the token comes from a throwaway view, so the call is a no-op
        // rather than a crash.
        imm.hideSoftInputFromWindow((null == getCurrentFocus()) ? new View(this).getWindowToken(): getCurrentFocus().getWindowToken(), 0);
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);

        // The list is shared with CategoryActivity, not copied, so it must already be filled
        // before this screen opens.
        templates = CategoryActivity.templates;
        clearButton = findViewById(R.id.iv_cancel_search);


        // Lookup the recyclerview in activity layout
        recyclerView = findViewById(R.id.rv_search_templates);
        // Set layout manager to position the items
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        searchInput = findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Android passes non-null text here, so filtering runs on every edit, including
                // deletions down to empty.
                if (charSequence != null) {
                    filterTemplates(String.valueOf(charSequence));
                } else {
                    clearSearch();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        resultsAdapter = new TrendingSearchAdapter(this, templates);
        recyclerView.setAdapter(resultsAdapter);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearch();
            }
        });
    }
}
