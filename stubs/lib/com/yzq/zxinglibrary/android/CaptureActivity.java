// Stand-in for the com.yzq.zxinglibrary scanner screen (the library is not served by any registry).
// A camera is a device: there is none here, so this screen reads no code. It answers what was
// handed to it as the "codedContent" extra (as the real screen answers what it decoded), or
// "cancelled" when nothing was.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String CODED_CONTENT = "codedContent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra(CODED_CONTENT);
        if (content != null) {
            Intent data = new Intent();
            data.putExtra(CODED_CONTENT, content);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
