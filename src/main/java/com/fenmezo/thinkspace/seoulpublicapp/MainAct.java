/*
 * Runs the app's main screen: it shows a MainV built from an optional "url" launch extra, asks
 * once whether to receive push messages, requests the phone-state permission through an
 * explanatory dialog, and on Android O or later creates a notification channel once. The push
 * choice flows from popupPushWindow to setPushSetting to call_register, which sends a GET on a
 * worker thread; that thread's callback sets FCM_REG. All flags live in the private "MySeoul"
 * SharedPreferences held in mPrefs. popupPushWindow must run before popupNoticeWindow, because it
 * fills the localized text fields that the notice dialog reads.
 */
package com.fenmezo.thinkspace.seoulpublicapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenmezo.thinkspace.seoulpublicapp.preference.Url;
import com.fenmezo.thinkspace.seoulpublicapp.view.MainV;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MainAct extends Activity {
	private MainV mainV;
	/**
	 * Request code matched in onRequestPermissionsResult to recognise the answer to the
	 * phone-state request.
	 */
	public final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;

	/**
	 * Kept so the anonymous dialog listener can pass the activity to requestPermissions, since
	 * inside the listener "this" is the listener itself.
	 */
	private Activity mAct = this;

	final String TAG = "MainAct";

	SharedPreferences mPrefs = null;

	/**
	 * Korean default dialog texts; popupPushWindow overwrites all seven when a supported
	 * non-Korean language is stored, and keeps them otherwise.
	 */
	String pushReceiveQuery = "마이서울의 유용한 정보를 받아보시겠습니까?";
	String receiveYes = "예";
	String receiveNo = "아니오";
	String confirm = "확인";
	String reminder = "알림 안내";
	String yesMessage = "마이서울 알림이 \"수신\"으로 설정되었습니다.\n[MENU - 앱설정]에서 보다 다양한 정보의 푸시알림 설정이 가능합니다.";
	String noMessage =  "마이서울 알림이 \"미수신\"으로 설정되었습니다.\n[MENU - 앱설정]에서 보다 다양한 정보의 푸시알림 설정이 가능합니다.";
	
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		String url = null;
		try {
			// An activity launched without extras has a null Bundle here, so the exception is
			// caught and url stays null for MainV.
			url = getIntent().getExtras().getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}

		mainV = new MainV(this, url);
		setContentView(mainV);

		if(mPrefs==null)
			mPrefs = getSharedPreferences("MySeoul", Context.MODE_PRIVATE);

		//현재 저장된 토큰이 있는지 먼저 체크한다.
		//FCM_REG를 체크하여 FCM 등록을 해야할지 판단한다.
		String tempToken = mPrefs.getString("PUSH_TOKEN", "");
		boolean bNeedReg = mPrefs.getBoolean("FCM_REG", false);
		// The prompt needs a stored token and no FCM_REG flag; the empty default "" has length 0
		// and skips it, and so does a one-character token.
		if( bNeedReg==false && tempToken.length() > 1 ){
			popupPushWindow();
		}

		// Both branches make the same request; the rationale branch only adds a toast first, for a
		// user who has already declined once.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
				Toast.makeText(this, "앱 실행을 위해서는 전화 권한을 허용해야 합니다", Toast.LENGTH_LONG).show();
				requestPhoneStatePermission();
			} else {
				requestPhoneStatePermission();
			}
		}

		// NotificationChannel exists only from API 26, and the PUSH_CHANNEL flag keeps the channel
		// from being recreated on every launch.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			boolean bAlreadySet = mPrefs.getBoolean("PUSH_CHANNEL", false);
			if( !bAlreadySet ){
				createPushChannel();
			}
		}
	}

	/**
	 * Shows a custom alert_view layout explaining the phone-state permission; the dialog is not
	 * cancelable, so only the OK button closes it, and that button starts the system request.
	 */
	public void requestPhoneStatePermission() {

		LayoutInflater inflater = getLayoutInflater();
		View dialogLayout = inflater.inflate(R.layout.alert_view, null);

		TextView title = dialogLayout.findViewById(R.id.title);
		title.setText("휴대전화 상태및 ID 읽기");
		TextView message = dialogLayout.findViewById(R.id.message);
		message.setText("전화 통화중인 상태에서 알람음이 울리는 것을 방지하기 위해 단말기의 통화상태를 확인하는 권한입니다. 이 권한 사용중 전화 번호를 포함한\u00a0어떠한 자료도 수집,처리하지 않습니다.");

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setView(dialogLayout)
			.setCancelable(false)
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					ActivityCompat.requestPermissions(mAct,
							new String[]{Manifest.permission.READ_PHONE_STATE},
							MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
				}
			});
		AlertDialog dialog = alertDialog.create();
		dialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
				// An empty grantResults array, as when the request is interrupted, is treated the
				// same as a denial: only a toast is shown and the app carries on.
				if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					Toast.makeText(this, "앱 실행을 위해서는 전화 권한을 허용해야 합니다", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Registers a high-importance channel with id "PUSH_MYSEOUL", then commits PUSH_CHANNEL
	 * synchronously so onCreate skips this on later launches.
	 */
	public void createPushChannel(){
		// 매니저 객체 생성
		NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel channel = new NotificationChannel("PUSH_MYSEOUL", "myseoul push", NotificationManager.IMPORTANCE_HIGH);
		// 채널을 NotificationManager에 등록
		manager.createNotificationChannel(channel);

		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putBoolean("PUSH_CHANNEL", true);
		ed.commit();
	}

	@Override public void onBackPressed()
	{
		// When MainV reports true it has handled the back press itself, and the activity stays
		// open.
		if(mainV.onBackPressed()){
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Sends the device id, token, app version, "ANDROID" and "yes"/"no" as UTF-8 encoded query
	 * parameters, so receive=true gives receive_yn=yes. Any exception while building the URL is
	 * swallowed and no request is sent.
	 */
	private void call_register(boolean receive){
		try {
			String device_id = App.INS.getAndroidId();
			String token_id = App.INS.RegisterID;
			String version = App.INS.getVersionName();
			String device_flag = "ANDROID";
			String receive_yn = receive ? "yes" : "no";
			String url = Url.CALL_REGISTER.getUrl() + "?mb_id=" + URLEncoder.encode(device_id, "utf8") + "&reg_id=" + URLEncoder.encode(token_id, "utf8") + "&version=" + URLEncoder.encode(version, "utf8") +
								"&mb_device="+ URLEncoder.encode(device_flag, "utf8") + "&receive_yn="+ URLEncoder.encode(receive_yn, "utf8");

			Log.d("MainAct", "call_register():url="+url);
			doHttpGet(url, new OnHttpGetDone() {
				// Runs on the worker thread started by doHttpGet, not on the UI thread, so the
				// preference write below happens off the main thread.
				@Override public void done(String url, String body, int status)
				{
					// Only status 200 marks the device as registered. Any other status, or 404 from
					// a thrown request, leaves FCM_REG false.
					if(status==HttpsURLConnection.HTTP_OK){
						Log.d("MainAct", "앱 인자값 최초 등록 성공");
						// Successful registration resets both of these App.INS values to zero.
						App.INS.mb_free = 0;
						App.INS.mb_fee = 0;

						SharedPreferences.Editor prefs_edit = mPrefs.edit();
						prefs_edit.putBoolean("FCM_REG", true);     //FCM 등록 회원
						prefs_edit.commit();
					}
				}
			});


		} catch (Exception e) {

		}
	}

	/**
	 * Callback for the two HTTP helpers; status is the HTTP code, or 404 when the request threw,
	 * and body is null in that case.
	 */
	public interface OnHttpGetDone
	{
		public void done(String url, String body, int status);
	}

	/**
	 * Sends a POST despite its name and calls the handler only for a 200 response or an exception;
	 * any other status produces no callback at all.
	 */
	private void doHttpsGet(final String urlString, OnHttpGetDone handler)
	{
		Thread t = new Thread(new Runnable()
		{
			@Override public void run()
			{
				try {
					URL url = new URL(urlString);

					HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();

					conn.setRequestMethod("POST");
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.connect();

					StringBuilder sb = new StringBuilder();
					if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
						BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())));
						String line;

						while((line = br.readLine()) != null) {
							// readLine strips line endings, so each line is re-terminated with
							// "\n"; the body passed on therefore always ends in a newline when it
							// is non-empty.
							sb.append(line + "\n");
						}
						br.close();

						handler.done(urlString, sb.toString(), HttpsURLConnection.HTTP_OK);
					}

					conn.disconnect();

					Log.d(TAG, sb.toString());

				} catch (MalformedURLException e) {
					e.printStackTrace();
					handler.done(urlString, null, HttpsURLConnection.HTTP_NOT_FOUND);
				} catch (IOException e) {
					e.printStackTrace();
					handler.done(urlString, null, HttpsURLConnection.HTTP_NOT_FOUND);
				}
			}
		});
		t.start();
	}

	/**
	 * Calls the handler exactly once per call: with the real status and body, or with 404 and null
	 * when anything throws.
	 */
	private void doHttpGet(final String url, OnHttpGetDone handler)
	{
		Thread t = new Thread(new Runnable()
		{
			@Override public void run()
			{
				String response = null;
				// If execute throws, the handler gets 404 alone and this stays unused.
				int status = -1;

				try {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(url);
					HttpResponse getResponse = httpClient.execute(httpGet);

					HttpEntity entity = getResponse.getEntity();
					status = getResponse.getStatusLine().getStatusCode();

					// A response without an entity is reported with its status and a null body.
					if (entity != null) {
						response = EntityUtils.toString(entity);
						Log.i("GET RESPONSE", response);
					}
				} catch (Exception e) {
					handler.done(url, null, HttpsURLConnection.HTTP_NOT_FOUND);
					return;
				}

				// Called outside the try block, so an exception thrown by the handler is not
				// turned into a second, 404 callback.
				handler.done(url, response, status);
			}
		});
		t.start();
	}

	/**
	 * Joins pairs as name=value separated by "&", both parts UTF-8 encoded; [("a","1"),("b","x
	 * y")] gives "a=1&b=x+y", and an empty list gives "".
	 */
	private String getURLQuery(List<BasicNameValuePair> params)
	{
		StringBuilder result = new StringBuilder();
		boolean first = true;

		for (BasicNameValuePair pair : params) {
			if (first) {
				first = false;
			} else {
				result.append("&");
			}

			try {
				result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result.toString();
	}

	public void popupPushWindow(){
		// Defaults to "ko"; any code not matched below keeps the Korean texts. The checks are
		// independent but the codes differ, so at most one block applies.
		String language = mPrefs.getString("LANGUAGE_SET", "ko");
		if(language.equals("en")){
			pushReceiveQuery = getString(R.string.push_request_en);
			receiveYes = getString(R.string.receive_yes_en);
			receiveNo =  getString(R.string.receive_no_en);
			reminder = getString(R.string.reminder_en);
			confirm = getString(R.string.confirm_en);
			// The notice text is the yes/no label, a newline, then the push-settings hint for the
			// same language.
			yesMessage = getString(R.string.receive_yes_en)+"\n"+getString(R.string.push_set_en);
			noMessage = getString(R.string.receive_no_en)+"\n"+getString(R.string.push_set_en);
		}
		if(language.equals("in")){
			pushReceiveQuery = getString(R.string.push_request_in);
			receiveYes = getString(R.string.receive_yes_in);
			receiveNo =  getString(R.string.receive_no_in);
			reminder = getString(R.string.reminder_in);
			confirm = getString(R.string.confirm_in);
			yesMessage = getString(R.string.receive_yes_in)+"\n"+getString(R.string.push_set_in);
			noMessage = getString(R.string.receive_no_in)+"\n"+getString(R.string.push_set_in);
		}
		if(language.equals("ja")){
			pushReceiveQuery = getString(R.string.push_request_ja);
			receiveYes = getString(R.string.receive_yes_ja);
			receiveNo =  getString(R.string.receive_no_ja);
			reminder = getString(R.string.reminder_ja);
			confirm = getString(R.string.confirm_ja);
			yesMessage = getString(R.string.receive_yes_ja)+"\n"+getString(R.string.push_set_ja);
			noMessage = getString(R.string.receive_no_ja)+"\n"+getString(R.string.push_set_ja);
		}
		if(language.equals("km")){
			pushReceiveQuery = getString(R.string.push_request_km);
			receiveYes = getString(R.string.receive_yes_km);
			receiveNo =  getString(R.string.receive_no_km);
			reminder = getString(R.string.reminder_km);
			confirm = getString(R.string.confirm_km);
			yesMessage = getString(R.string.receive_yes_km)+"\n"+getString(R.string.push_set_km);
			noMessage = getString(R.string.receive_no_km)+"\n"+getString(R.string.push_set_km);
		}
		if(language.equals("mn")){
			pushReceiveQuery = getString(R.string.push_request_mn);
			receiveYes = getString(R.string.receive_yes_mn);
			receiveNo =  getString(R.string.receive_no_mn);
			reminder = getString(R.string.reminder_mn);
			confirm = getString(R.string.confirm_mn);
			yesMessage = getString(R.string.receive_yes_mn)+"\n"+getString(R.string.push_set_mn);
			noMessage = getString(R.string.receive_no_mn)+"\n"+getString(R.string.push_set_mn);
		}
		if(language.equals("ru")){
			pushReceiveQuery = getString(R.string.push_request_ru);
			receiveYes = getString(R.string.receive_yes_ru);
			receiveNo =  getString(R.string.receive_no_ru);
			reminder = getString(R.string.reminder_ru);
			confirm = getString(R.string.confirm_ru);
			yesMessage = getString(R.string.receive_yes_ru)+"\n"+getString(R.string.push_set_ru);
			noMessage = getString(R.string.receive_no_ru)+"\n"+getString(R.string.push_set_ru);
		}
		if(language.equals("th")){
			pushReceiveQuery = getString(R.string.push_request_th);
			receiveYes = getString(R.string.receive_yes_th);
			receiveNo =  getString(R.string.receive_no_th);
			reminder = getString(R.string.reminder_th);
			confirm = getString(R.string.confirm_th);
			yesMessage = getString(R.string.receive_yes_th)+"\n"+getString(R.string.push_set_th);
			noMessage = getString(R.string.receive_no_th)+"\n"+getString(R.string.push_set_th);
		}
		if(language.equals("tl")){
			pushReceiveQuery = getString(R.string.push_request_tl);
			receiveYes = getString(R.string.receive_yes_tl);
			receiveNo =  getString(R.string.receive_no_tl);
			reminder = getString(R.string.reminder_tl);
			confirm = getString(R.string.confirm_tl);
			yesMessage = getString(R.string.receive_yes_tl)+"\n"+getString(R.string.push_set_tl);
			noMessage = getString(R.string.receive_no_tl)+"\n"+getString(R.string.push_set_tl);
		}
		if(language.equals("vi")){
			pushReceiveQuery = getString(R.string.push_request_vi);
			receiveYes = getString(R.string.receive_yes_vi);
			receiveNo =  getString(R.string.receive_no_vi);
			reminder = getString(R.string.reminder_vi);
			confirm = getString(R.string.confirm_vi);
			yesMessage = getString(R.string.receive_yes_vi)+"\n"+getString(R.string.push_set_vi);
			noMessage = getString(R.string.receive_no_vi)+"\n"+getString(R.string.push_set_vi);
		}
		if(language.equals("zh")){
			pushReceiveQuery = getString(R.string.push_request_zh);
			receiveYes = getString(R.string.receive_yes_zh);
			receiveNo =  getString(R.string.receive_no_zh);
			reminder = getString(R.string.reminder_zh);
			confirm = getString(R.string.confirm_zh);
			yesMessage = getString(R.string.receive_yes_zh)+"\n"+getString(R.string.push_set_zh);
			noMessage = getString(R.string.receive_no_zh)+"\n"+getString(R.string.push_set_zh);
		}

		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
		// Not cancelable, so the user must pick; each button saves the choice and then shows the
		// matching notice.
		alert_confirm.setTitle(reminder).setMessage(pushReceiveQuery).setCancelable(false).setNegativeButton(receiveNo,
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
				setPushSetting(false);
				popupNoticeWindow(false);
			}
		}).setPositiveButton(receiveYes,
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
				setPushSetting(true);
				popupNoticeWindow(true);
			}
		});
		AlertDialog alert = alert_confirm.create();
		alert.show();
	}

	/**
	 * The parameter shadows the receiveYes field, so the boolean picks the message here, while the
	 * texts come from the fields set by popupPushWindow.
	 */
	public void popupNoticeWindow(boolean receiveYes ){
		String message = receiveYes ? this.yesMessage : this.noMessage;

		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
		alert_confirm.setTitle(reminder).setMessage(message).setCancelable(false)
				.setPositiveButton(confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface paramDialogInterface, int paramInt) {
							}
						});

		AlertDialog alert = alert_confirm.create();
		alert.show();
	}

	public void setPushSetting(boolean receiveYes ){
		//수신/거부값을 서버에 등록한다.
		call_register( receiveYes );

		SharedPreferences.Editor prefs_edit = mPrefs.edit();
		prefs_edit.putBoolean("PUSH_RECEIVE", receiveYes);
		prefs_edit.commit();
	}
}
