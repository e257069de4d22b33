/*
 * Lets the user write a comment on a recipe and sends it to a web service. The button first shows
 * a thank-you dialog, and only its positive button starts CreateNewProduct. That task shows a
 * progress dialog, posts the name, the text, an accept flag of "0" and the recipe id from the
 * launching intent, then closes the activity. The EditText fields set in onCreate are read when the
 * task starts, and the pDialog field is shared between the activity and the task.
 */
package com.tellador;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewComments extends Activity {
	private ProgressDialog pDialog;

	/**
	 * One parser is kept for the activity; CreateNewProduct uses it to send the POST and get the
	 * reply as a JSONObject.
	 */
	JSONParser jsonParser = new JSONParser();
	EditText inputName;
	EditText inputComm;

	/**
	 * This key is read from the server reply; 1 and every other value both end in finish().
	 */
	private static final String TAG_SUCCESS = "success";

	private static String url_create_product = "http://recipes.example/apps/slatkiapp/add_comment.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_comm);
		// Tapping the up arrow arrives in onOptionsItemSelected as android.R.id.home and goes back
		// the same way as the Back key.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		inputName = (EditText) findViewById(R.id.new_comm_name);
		inputComm = (EditText) findViewById(R.id.new_comm_comm);

		Button btnCreateProduct = (Button) findViewById(R.id.add_comm);
		// Closing the dialog with Back leaves the comment unsent, because no cancel listener is
		// set.
		btnCreateProduct.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						NewComments.this);
				builder.setTitle("Hvala")
						.setMessage(
								"Komentar će biti objavljen nakon odobravanja.")
						.setPositiveButton("Zatvori",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// A new task is made on every press, because an AsyncTask
										// instance can be executed only once.
										new CreateNewProduct().execute(inputName.getText().toString(),
												inputComm.getText().toString());

									}
								});

				AlertDialog dialog = builder.create();

				dialog.show();

			}

		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go back

			onBackPressed();
			return true;

		default:
			return super.onOptionsItemSelected(item);

		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	class CreateNewProduct extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(NewComments.this);
			
			pDialog.setMessage("Slanje komentara...");
			pDialog.setIndeterminate(false);
			// Dismissing the progress dialog does not stop the upload; the task still runs and
			// finishes the activity.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * Creating comments
		 * */
		protected String doInBackground(String... args) {
			Intent commIntent = getIntent();
			Bundle comms = commIntent.getExtras();

			String name = args[0];
			String comm = args[1];
			String accept = "0";
			// The launching intent must carry "recipeidNew" in its extras; if the extras or the
			// key are missing, this throws NullPointerException.
			String recipeid = comms.get("recipeidNew").toString();

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", name));
			params.add(new BasicNameValuePair("comm", comm));
			params.add(new BasicNameValuePair("accept", accept));
			params.add(new BasicNameValuePair("recipeid", recipeid));

			// getting JSON Object
			JSONObject json = jsonParser.makeHttpRequest(url_create_product,
					"POST", params);

			// check log cat for response
			Log.d("Create Response", json.toString());

			// check for success tag
			try {
				// getInt throws JSONException if the key is missing or not a number; the catch
				// below only prints it, and the activity stays open.
				int success = json.getInt(TAG_SUCCESS);

				if (success == 1) {
					finish();

				} else {

					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// Runs on the UI thread after doInBackground; the null result is ignored.
			pDialog.dismiss();
		}

	}
}
