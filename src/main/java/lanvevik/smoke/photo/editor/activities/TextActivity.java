/*
 * Acts as a small text-entry screen for a sticker: it prefills the field from the "text" extra,
 * and on OK copies all incoming extras into the result so the caller gets its own values back
 * along with the edit.
 */
package lanvevik.smoke.photo.editor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import lanvevik.smoke.photo.editor.R;

import unnamed.BaseActivity;

/**
 * Edits the text of a text sticker (request 908). OK returns every extra it was given, with "text"
 * replaced by the typed text and "X", "Y" as ints; Cancel or back returns no result.
 */
public class TextActivity extends BaseActivity implements View.OnClickListener {
    public EditText textInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textInput = (EditText) findViewById(R.id.et_text);
        String text = getIntent().getStringExtra("text");
        // A missing extra gives an empty field rather than a null text.
        textInput.setText(text == null ? "" : text);
        // Puts the cursor after the last character, so typing appends.
        textInput.setSelection(textInput.getText().length());
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            Bundle result = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            result.putString("text", textInput.getText().toString());
            // The editors send the position as float but read it back with getInt.
            for (String key : new String[]{"X", "Y"}) {
                Object value = result.get(key);
                // For example an X of 12.6f comes back as 13; a key that is absent or not numeric
                // is left as it is.
                if (value instanceof Number) result.putInt(key, Math.round(((Number) value).floatValue()));
            }
            setResult(RESULT_OK, new Intent().putExtras(result));
        }
        // Both buttons finish; Cancel sets no result, so the caller sees RESULT_CANCELED.
        finish();
    }
}
