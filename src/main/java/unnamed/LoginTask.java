package unnamed;

import android.os.AsyncTask;

import com.selnevia.reposta.entities.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters are user id, then cookie. The result reaches the listener on the main thread through
 * onPostExecute.
 */
public class LoginTask extends AsyncTask<String, Void, Account> {
    private LoginListener listener;
    // Set on the task's thread when a failed request turns out to be a login or checkpoint.
    private String checkpointUserId;

    public LoginTask(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onLoginStart();
    }

    @Override
    protected Account doInBackground(String... strings) {
        return login(strings);
    }

    @Override
    protected void onPostExecute(Account account) {
        deliverResult(account);
    }

    protected Account login(String... strings) {
        String userId = strings[0];
        String cookie = strings[1];
        return fetchAccount(userId, cookie);
    }

    protected void deliverResult(Account account) {
        if (account == null) {
            if (checkpointUserId != null) {
                listener.onLoginError(checkpointUserId);
            } else {
                listener.onLoginFailed();
            }
            return;
        }
        listener.onLoginSuccess(account);
    }

    private Account fetchAccount(String userId, String cookie) {
        String response = InstaApi.fetchUserInfo(userId, cookie);
        if (response.equals(InstaApi.requestErrorText)) {
            // The request failed: check whether the session needs a login or checkpoint.
            new ChallengeChecker(InstaApi.userInfoUrl(userId), cookie) {
                @Override
                void onRequestFailed() {
                }

                @Override
                void onChallengeResult(boolean checkpoint) {
                    if (checkpoint) {
                        checkpointUserId = userId;
                    }
                }
            };
            // The checker above has already run synchronously on the background thread. The null
            // returned here reaches deliverResult on the main thread, which reports onLoginError
            // after a checkpoint and onLoginFailed otherwise.
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // "id" is read from the top level while the other fields come from the nested "user"
            // object. A missing id ends the attempt with null.
            Long id = jsonObject.getLong("id");
            String name = getUserField(jsonObject, "username");
            String fullName = getUserField(jsonObject, "full_name");
            String url = getUserField(jsonObject, "profile_pic_url");
            return new Account(userId, cookie, id, name, fullName, url);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A missing "user" object or key yields "" rather than failing the login.
     */
    private String getUserField(JSONObject jsonObject, String key) {
        try {
            JSONObject userObj = jsonObject.getJSONObject("user");
            return userObj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public interface LoginListener {
        void onLoginStart();

        void onLoginSuccess(Account account);

        void onLoginError(String userId);

        void onLoginFailed();
    }

}
