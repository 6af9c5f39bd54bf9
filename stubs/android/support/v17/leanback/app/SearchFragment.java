// Stand-in for the leanback library's SearchFragment: a search box above the rows of the result
// provider's adapter; typing reports the query to the provider, and the IME action submits it.
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.SpeechRecognitionCallback;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SearchFragment extends Fragment {

    public interface SearchResultProvider {
        ObjectAdapter getResultsAdapter();

        boolean onQueryTextChange(String newQuery);

        boolean onQueryTextSubmit(String query);
    }

    private final RowsBinder mRows = new RowsBinder();
    private SearchResultProvider mProvider;
    private SpeechRecognitionCallback mSpeechRecognitionCallback;
    private EditText mSearchBox;

    public void setSearchResultProvider(SearchResultProvider provider) {
        mProvider = provider;
        mRows.setAdapter(provider.getResultsAdapter());
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mRows.mOnItemViewClickedListener = listener;
    }

    public void setSpeechRecognitionCallback(SpeechRecognitionCallback callback) {
        mSpeechRecognitionCallback = callback;
    }

    public Intent getRecognizerIntent() {
        return new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
    }

    public void setSearchQuery(Intent intent, boolean submit) {
        List<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (matches != null && !matches.isEmpty()) {
            setSearchQuery(matches.get(0), submit);
        }
    }

    public void setSearchQuery(String query, boolean submit) {
        if (mSearchBox != null) {
            mSearchBox.setText(query);
        } else if (mProvider != null) {
            mProvider.onQueryTextChange(query);
        }
        if (submit && mProvider != null) {
            mProvider.onQueryTextSubmit(query);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(inflater.getContext());
        mSearchBox = new EditText(inflater.getContext());
        mSearchBox.setInputType(InputType.TYPE_CLASS_TEXT);
        mSearchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mProvider != null) {
                    mProvider.onQueryTextChange(s.toString());
                }
            }
        });
        mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return mProvider != null && mProvider.onQueryTextSubmit(v.getText().toString());
            }
        });
        bar.addView(mSearchBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The speak button exists only if a callback was set before the view was built. Leanback
        // shows its speech orb either way and, without a callback, runs its own recognizer.
        if (mSpeechRecognitionCallback != null) {
            Button speak = new Button(inflater.getContext());
            speak.setText("Speak");
            speak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSpeechRecognitionCallback.recognizeSpeech();
                }
            });
            bar.addView(speak);
        }
        root.addView(bar);
        root.addView(mRows.createView(inflater.getContext()));
        return root;
    }

    @Override
    public void onDestroyView() {
        mSearchBox = null;
        mRows.setContainer(null);
        super.onDestroyView();
    }
}
