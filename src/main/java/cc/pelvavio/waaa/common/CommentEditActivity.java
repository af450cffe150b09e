/*
 * Editor that posts one comment for the intent's videoUuid, as a reply to commentUuid when given,
 * with replyTo shown in the hint. A TextWatcher keeps the text within MAX_COUNT weighted
 * characters, counting characters 1 to 126 as half, and refreshes the count label after every
 * change. Any menu item other than home sends the trimmed text through Waaa.addComment. On
 * success, onAddComment sets RESULT_OK and finishes.
 */
package cc.pelvavio.waaa.common;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;

public class CommentEditActivity extends BaseActivity implements Waaa.OnAddCommentHandler {

    private EditText mEditText;
    private TextView count;

    private String videoUuid;
    private String commentUuid;
    private String replyTo;

    public static final int MAX_COUNT = 140;
    /**
     * Result code set on success; DetailActivity reloads its comments when it receives this value.
     */
    public static final int RESULT_OK = 9877;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        else {
            // Any item other than home counts as send; blank text only shows a toast.
            String content = mEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) showToast("评论内容不能为空");
            else {
                Waaa.addComment(videoUuid, Preference.pref.getUuid(), commentUuid, content).onResult(this);
                // The dialog is shown after the request is made and is dismissed in onAddComment.
                showProgressDialog("发送中...");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initView() {
        mEditText = (EditText) findViewById(R.id.edittext);
    }

    @Override
    protected void initData() {
        colorStatusBar();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.setTitle(R.string.comment_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        commentUuid = getIntent().getStringExtra("commentUuid");
        videoUuid = getIntent().getStringExtra("videoUuid");
        replyTo = getIntent().getStringExtra("replyTo");
        if (!TextUtils.isEmpty(replyTo)) mEditText.setHint("回复" + replyTo + ":");
        mEditText.addTextChangedListener(mTextWatcher);
        // Puts the cursor at the end of any existing text.
        mEditText.setSelection(mEditText.length());
        count = (TextView) findViewById(R.id.character_limit);
        // Shows the starting count; count must be looked up first.
        setLeftCount();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        private int editStart;
        private int editEnd;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();

            // Removed while editing so that the delete and setText below do not call this method
            // again; it is added back at the end.
            mEditText.removeTextChangedListener(mTextWatcher);

            // Deletes the character just before the cursor until the weighted length fits, so text
            // typed past the limit is cut where it was entered. For example, 280 ASCII characters
            // weigh 140, and a 281st makes 140.5, which rounds to 141, so that one is removed.
            while (calculateLength(s.toString()) > MAX_COUNT) {
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            // setText moves the cursor, so it is put back at editStart after the trimming.
            mEditText.setText(s.toString());
            mEditText.setSelection(editStart);

            mEditText.addTextChangedListener(mTextWatcher);

            setLeftCount();
        }
    };

    // ASCII characters count as half, all others as one
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        // Math.round rounds halves up, so "abc" weighs 1.5 and counts as 2, and one non-ASCII
        // character counts as 1.
        return Math.round(len);
    }

    private void setLeftCount() {
        // Label shows the weighted count over the limit, for example 2/140 for "abc".
        count.setText(String.valueOf((getInputCount())) + "/" + MAX_COUNT);
    }

    private long getInputCount() {
        return calculateLength(mEditText.getText().toString());
    }

    @Override
    public void onAddComment(int errorCode, String errorMsg, Integer result) {
        // The dialog is dismissed on every reply; only success closes the editor.
        dismissProgressDialog();
        if (errorCode == 0) {
            showToast("回复成功!");
            setResult(RESULT_OK);
            finish();
        } else showToast(errorMsg);
    }

}
