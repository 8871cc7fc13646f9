package qiya.tech.dada.lawyer;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.login.LoginForDevActivity;

/**
 * Base of the app's AppCompat screens; also holds the sign-out step.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Forgets the stored sign-in (the consent flag stays) and opens the login screen as a new
     * task, so no earlier screen stays behind it.
     */
    public static void logout(Context context) {
        LawyerInfo.getInstance().clearSignIn();
        Intent intent = new Intent(context, LoginForDevActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
