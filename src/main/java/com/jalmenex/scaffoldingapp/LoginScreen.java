/*
 * Checks that both credential fields are filled in, calls the login service and reads its JSON
 * reply. On success it stores the session id, login id, role and a fixed EN locale in
 * SessionValues and opens the dashboard. Otherwise it shows a toast.
 */
package com.jalmenex.scaffoldingapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.jalmenex.constants.SessionValues;
import com.jalmenex.helpers.MyToast;
import com.jalmenex.webservices.LoginWS;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_screen);
		
		// Hide action bar
		getActionBar().hide();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu entries are added.
		return true;
	}

	public void onGoHomeClick(View view){
		
		Intent myIntent = new Intent(LoginScreen.this,Welcome.class);        			
		startActivityForResult(myIntent, 0);		
	}
	
	// On Login Click
	public void onLoginClick(View view){
		
		EditText txtUserName = (EditText)findViewById(R.id.txtLogin);
		
		EditText txtPassword = (EditText)findViewById(R.id.txtPassword);
		
		// If User Name or Password Empty then Show Same Warning.
		if(txtUserName.getText().toString().length() == 0 || txtPassword.getText().toString().length() == 0){
			// Only a zero length fails, so a field holding just spaces passes. Example: user "a"
			// with an empty password shows this toast, and no service call is made.
			MyToast.show(this,"Please Enter Username and Password.");
		}else{
			
			try{
				
				String result = LoginWS.doLogin(txtUserName.getText().toString(),
												txtPassword.getText().toString());	
				
				// The reply must be a JSON object whose doLoginResponse member is itself an
				// object. A reply that is not JSON throws a JSONException, which is handled below.
				JSONObject jObj = new JSONObject(result);
				
				JSONObject jLoginResObj = (JSONObject) jObj.get("doLoginResponse");
				
				// isNull is true for a missing key or an explicit JSON null, so success needs
				// errorList to be absent or null and sessionId to be present and not null.
				if(jLoginResObj.isNull("errorList") && !jLoginResObj.isNull("sessionId")){
					
					SessionValues.SessionId = jLoginResObj.getString("sessionId");
					SessionValues.LoginId = txtUserName.getText().toString();
					// getString throws a JSONException when roleCode is missing, which reaches the
					// catch after SessionId and LoginId have already been set.
					SessionValues.Role = jLoginResObj.getString("roleCode");
					SessionValues.Locale = "EN";
					
					System.out.println("Session Values = "+ SessionValues.getString());
					
					// after user login redirect User to Dashboard
					Intent myIntent = new Intent(LoginScreen.this,DashBoardActivity.class);        			
					startActivityForResult(myIntent, 0);					
					
				}else{
					MyToast.show(getApplicationContext(), "Incorrect username or password please try again.");
				}							
				
			}catch(JSONException e){
				// A response that is not the expected JSON prints the stack trace and asks the
				// user to try again.
				e.printStackTrace();
				MyToast.show(getApplicationContext(), "Please try again.");
			}			
		}		
	}	
}
