package com.evtetec.disneymoviesanywhere_goo.tv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.common.ui.views.typefaced.TypefacedTextView;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LoginInfo;
import com.evtetec.disneymoviesanywhere_goo.platform.model.TvLoginCode;
import com.evtetec.studios.android.cathoid.utils.HeartBeat;
import com.evtetec.studios.android.cathoid.utils.Util;
import com.google.gson.JsonObject;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implementation for TV Sign in.
 * 
 * There are multiple UI containers for various display states, this is functionally one layout with
 * more than one view. Caution should be taken to ensure views are hidden/shown properly.
 */
public class TvLoginActivity extends Activity {

	@Inject
	DMAConsumerPlatform mConsumerPlatform;
	@Inject
	DMASession mSession;
	@Inject
	DMAEnvironment mEnvironment;
	@Inject
	DMAAnalytics mAnalytics;

	/**
	 * Pages will sometimes require a entire screen message such as an error
	 * condition. The following views are referenced to set their text values
	 * and visibility. The background strings are for setting static resources
	 * prior to populating the objects.
	 */
	protected TextView mWelcomeTextView;
	protected TextView mCodeText;
	protected TextView mAltTextView;
	protected TextView mHelpStep1TextView;
	protected TextView mHelpStep2TextView;
	protected TextView mHelpStep3TextView;
	protected Button mHelpButton;
	protected TextView mErrorMessageTextView;
	protected String mErrorMessage = "";

	protected String mWelcomeMessage = "";
	protected String mAltMessage = "";
	protected String mEmailErrorMessage;
	protected String mPasswordErrorMessage;

	protected int mShortFadeTime = 200;
	protected int mLongFadeTime = 500;

	protected EditText mIdEditText;
	protected EditText mPasswordEditText;
	protected Button mSignInButton;
	protected Button mCancelButton;
	protected Button mHelpBackButton;
	protected Button mHelpSignInButton;

	protected View mSiginInView;
	protected View mProgressBar;
	protected View mHelpView;
	protected View mLicensePlateView;

	/**
	 * Read once when the activity object is constructed. Every focus handler below uses this value
	 * to decide whether to hide the soft keyboard.
	 */
	private boolean isFireTv = DMAPlatform.get() == DMAPlatform.AMAZON_TV;
	private boolean mAuthorized = false;
	private boolean mShowHelpButton = true;
	private boolean mIsTransitioningViews = false;

	public static final String INTENT_KEY_AUTHORIZED = "AUTHORIZED";
	private static final String PAGE_NAME = "pageid-TvLogin";

	/**
	 * Created with the activity, so it posts to the main thread's looper. onStop and each renewal
	 * remove the pending poll from it.
	 */
	private Handler pollHandler = new Handler();
	/**
	 * Runs one polling round. It is posted 5 seconds after each failed token check, and the
	 * request is issued on the UI thread.
	 */
	private Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					startPollingForToken();
				}
			});
		}
	};
	private HeartBeat mLicenseTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		((DMAApplication) getApplication()).inject(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_activity_login);

		mLicensePlateView = findViewById(R.id.license_plate_view);
		mWelcomeTextView = (TypefacedTextView) findViewById(R.id.welcome_message);
		mCodeText = (TextView) findViewById(R.id.code_text);
		mAltTextView = (TypefacedTextView) findViewById(R.id.alt_message);
		mHelpButton = (Button) findViewById(R.id.help_button);

		mHelpView = findViewById(R.id.help_view);
		mHelpStep1TextView = (TypefacedTextView) findViewById(R.id.help_step_1);
		mHelpStep2TextView = (TypefacedTextView) findViewById(R.id.help_step_2);
		mHelpStep3TextView = (TypefacedTextView) findViewById(R.id.help_step_3);
		mHelpBackButton = (Button) findViewById(R.id.help_back_button);
		mHelpSignInButton = (Button) findViewById(R.id.help_signin_button);

		mSiginInView = findViewById(R.id.sign_in_view);
		mErrorMessageTextView = (TypefacedTextView) findViewById(R.id.message);
		mIdEditText = (EditText) findViewById(R.id.email);
		mPasswordEditText = (EditText) findViewById(R.id.password);
		mSignInButton = (Button) findViewById(R.id.signin_button);
		mCancelButton = (Button) findViewById(R.id.cancel_button);

		mProgressBar = findViewById(R.id.progress_bar);

		mEmailErrorMessage = "";
		mPasswordErrorMessage = "";

		mErrorMessage = getString(R.string.tv_sign_in_summary);
		mAltMessage = getString(R.string.tv_sign_in_welcome_summary);
		mWelcomeMessage = getString(R.string.tv_sign_in_welcome,
				getString(R.string.tv_sign_in_URL));

		mWelcomeTextView.setText(Html.fromHtml(mWelcomeMessage),
				TextView.BufferType.SPANNABLE);

		mHelpStep1TextView.setText(Html.fromHtml(getString(R.string.tv_sign_in_help_step1,
				getString(R.string.tv_sign_in_URL))),
				TextView.BufferType.SPANNABLE);
		mHelpStep2TextView.setText(Html.fromHtml(getString(R.string.tv_sign_in_help_step2)),
				TextView.BufferType.SPANNABLE);
		mHelpStep3TextView.setText(Html.fromHtml(getString(R.string.tv_sign_in_help_step3)),
				TextView.BufferType.SPANNABLE);
		// In debug builds only, the form is prefilled from string resources named after the
		// environment prefix. Any exception from the lookup is ignored, so a missing resource
		// never stops the screen from opening.
		if (Util.isInDebugMode(getApplicationContext())) {
			// Prefill test credentials for the current environment, if present
			try {
				String envPrefix = mEnvironment.getDisneyIdEnvPrefix();
				mIdEditText.setText(com.evtetec.common.utils.Utils.getStringResource(getApplicationContext(),
						envPrefix + "_test_login"));
				mPasswordEditText.setText(com.evtetec.common.utils.Utils.getStringResource(getApplicationContext(),
						envPrefix + "_test_pw"));
			} catch (Exception e) {
			}
		}
		/**
		 * Clicking navigates to help view
		 */
		mHelpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHelpView();
			}
		});

		/**
		 * Clicking navigates to licensePlate from help landing
		 */
		mHelpBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLicensePlateView();
			}
		});

		/**
		 * Clicking navigates to sign in view from help landing
		 */
		mHelpSignInButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				showSignInView();
			}
		});

		/**
		 * Clicking navigates back to licensePlate
		 */
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				showLicensePlateView();
			}
		});

		/**
		 * Clicking shows progress view and attempts login with email and
		 * password
		 */
		mSignInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				attemptLogin();
			}
		});

		/**
		 * Finds the Email field for focus changing
		 */
		mIdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				// With isFireTv set, focusing a field hides the soft keyboard instead of leaving
				// it open.
				if (v == mIdEditText && hasFocus) {
					if (isFireTv) {
						hideSoftKeyboard();
					}
					// Move the cursor to the end of the edit field
					mIdEditText
							.setSelection(mIdEditText.getText().length());
				}
			}
		});

		/**
		 * Finds the Password field for focus changing
		 */
		mPasswordEditText
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v,
											  final boolean hasFocus) {
						if (v == mPasswordEditText && hasFocus) {
							if (isFireTv) {
								hideSoftKeyboard();
							}
							// Move the cursor to the end of the edit field
							mPasswordEditText
									.setSelection(mPasswordEditText
											.getText().length());
						}
					}
				});

		/**
		 * Enables action callback on the password that signs in button
		 */
		mPasswordEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(final TextView textView,
												  final int actionId, final KeyEvent keyEvent) {
						boolean handled = false;
						// NEXT only moves focus to the sign in button. DONE submits the form
						// directly.
						if (textView == mPasswordEditText
								&& actionId == EditorInfo.IME_ACTION_NEXT) {
							hideSoftKeyboard();
							mSignInButton.requestFocus();
							handled = true;
						} else if (textView == mPasswordEditText
								&& actionId == EditorInfo.IME_ACTION_DONE) {
							hideSoftKeyboard();
							attemptLogin();
							handled = true;
						}

						return handled;
					}
				});

		/**
		 * Hides the soft keyboard when the button gains focus
		 */
		mSignInButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				if (v == mSignInButton && hasFocus) {
					hideSoftKeyboard();
				}
			}
		});

		/**
		 * Hides the soft keyboard when the button gains focus
		 */
		mCancelButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				if (v == mCancelButton && hasFocus) {
					hideSoftKeyboard();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Any timer left from an earlier start is stopped before a fresh code is fetched, so only
		// one renewal timer runs at a time.
		killTimer();
		getLicensePlate();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The code is cleared and the pending poll removed, so nothing keeps polling while the
		// activity is stopped. onStart fetches a new code.
		mCodeText.setText("");
		if (pollHandler != null) {
			pollHandler.removeCallbacks(pollRunnable);
		}
		killTimer();
	}

	private void setResultAndFinish() {
		L.d();
		final Intent intent = new Intent();
		// The extra always matches the result code: true with RESULT_OK, false with
		// RESULT_CANCELED.
		intent.putExtra(INTENT_KEY_AUTHORIZED, mAuthorized);

		if (mAuthorized) {
			setResult(Activity.RESULT_OK, intent);
		} else {
			setResult(Activity.RESULT_CANCELED, intent);
		}

		finish();
	}

	/**
	 * Fetches a license plate code, starts polling for the auth token and
	 * renews the code shortly before it expires
	 */
	private void getLicensePlate() {
		L.d("Start getting the license plate");

		mConsumerPlatform.getTvLoginCode(new Callback<TvLoginCode>() {
			@Override
			public void success(TvLoginCode tvLoginCode, Response response) {
				mCodeText.setText(tvLoginCode.getCode());
				int expirationInMilis = tvLoginCode.getExpirationInMillis();
				L.d("License expiration time is: %s", expirationInMilis);

				// Renew 5 seconds before expiry, using integer division. For example, 300000 ms
				// gives (300000 - 5000) / 1000 = 295 s. Any expiry below 6000 ms gives 0, so no
				// renewal timer is started.
				int timerSeconds = (expirationInMilis - 5 * 1000) / 1000;

				// Must be stored before polling starts, because startPollingForToken reads it.
				uniqueTvLoginCode = tvLoginCode;
				startPollingForToken();

				if (timerSeconds > 0) {
					// killTimer nulls the timer in onStart and before each renewal. That way every
					// new code builds its timer from its own expiry.
					if (mLicenseTimer == null) {
						mLicenseTimer = new HeartBeat(timerSeconds,
								timerSeconds);
					}

					mLicenseTimer.start(new Runnable() {
						@Override
						public void run() {
							L.d("Renewing license plate");
							// Stop the old code's pending poll and timer before requesting a
							// replacement, so two renewal cycles never overlap.
							pollHandler.removeCallbacks(pollRunnable);
							killTimer();
							getLicensePlate();
						}
					});
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// A failure to get a code shows the problem message. No retry is scheduled from
				// here.
				onSignInFailure();
			}
		});

	}

	private void killTimer() {
		if (mLicenseTimer != null) {
			mLicenseTimer.stop();
			mLicenseTimer = null;
		}

	}

	/**
	 * Sets specific messaging for problem. Displays for all error conditions,
	 * except login
	 */
	protected void onSignInFailure() {
		// This text reaches the screen only through updateViewText, when a transition ends on the
		// license plate view.
		mWelcomeMessage = getString(R.string.tv_sign_in_problem);
		mAltMessage = getString(R.string.tv_sign_in_problem_summary,
				getString(R.string.tv_sign_in_URL));
		showLicensePlateView();
	}

	private TvLoginCode uniqueTvLoginCode;

	private void startPollingForToken() {
		// Requires uniqueTvLoginCode to be set. The only callers run after getLicensePlate has
		// stored it.
		L.d("Polling for auth token with code: " + uniqueTvLoginCode.getCode());
		mConsumerPlatform.authenticateCode(uniqueTvLoginCode.getUuid(), new Callback<LoginInfo>() {
			@Override
			public void success(LoginInfo loginInfo, Response response) {
				// Once authorized, stop both polling and code renewal before finishing with
				// RESULT_OK.
				mSession.onLoggedIn(loginInfo);
				mAuthorized = true;
				pollHandler.removeCallbacks(pollRunnable);
				killTimer();
				setResultAndFinish();
			}

			@Override
			public void failure(RetrofitError error) {
				// Every failure is retried after 5 seconds. Retries continue until success,
				// onStop, or a code renewal removes the pending poll.
				pollHandler.postDelayed(pollRunnable, 5 * 1000);
			}
		});
	}

	/**
	 * Primary logic to authenticate the login information
	 */
	public void attemptLogin() {
		// Reset errors.
		mIdEditText.setError(null);
		mPasswordEditText.setError(null);

		// Store values at the time of the login attempt.
		String email = mIdEditText.getText().toString();
		String password = mPasswordEditText.getText().toString();

		boolean cancel = false;
		View focusView = null;

		/**
		 * The following code block checks two things:
		 * 
		 * 1. If the field is empty then it's considered an error on validation
		 * 2. If the field is in an improper format it will display an error
		 */
		if (TextUtils.isEmpty(password)) {
			mPasswordEditText
					.setError(getString(R.string.tv_sign_in_error_password_missing));
			focusView = mPasswordEditText;
			cancel = true;
		} else if (!isPasswordValid(password)) {
			mPasswordEditText
					.setError(getString(R.string.tv_sign_in_error_password_invalid));
			focusView = mPasswordEditText;
			cancel = true;
		}

		if (TextUtils.isEmpty(email)) {
			mIdEditText
					.setError(getString(R.string.tv_sign_in_error_user_name_missing));
			focusView = mIdEditText;
			cancel = true;
		} else if (!isDisneyIdValid(email)) {
			mIdEditText
					.setError(getString(R.string.tv_sign_in_error_user_name_invalid));
			focusView = mIdEditText;
			cancel = true;
		}

		// focusView is always non-null here, since every branch that sets cancel also sets it.
		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			// The progress view is shown before the request. Every callback path then moves away
			// from it, or the activity finishes.
			showProgressView();
			final JsonObject json = new JsonObject();
			json.addProperty("username", email);
			json.addProperty("password", password);

			mConsumerPlatform.authenticate(json, new Callback<LoginInfo>() {
				@Override
				public void success(LoginInfo loginInfo, Response response) {
					L.d();
					mSession.onLoggedIn(loginInfo);
					mAuthorized = true;
					setResultAndFinish();
				}

				@Override
				public void failure(RetrofitError error) {
					// Network errors and 401 keep the user on the sign in form with a specific
					// message. Any other failure returns to the license plate view with the
					// problem message.
					if (error.getKind() == RetrofitError.Kind.NETWORK) {
						// Network error
						mErrorMessage = getString(R.string.tv_sign_in_error_network_error);
						showSignInView();
					} else if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
						// Display auth error
						mErrorMessage = getString(
								R.string.tv_sign_in_error_invalid_login,
								getString(R.string.tv_sign_in_URL));
						showSignInView();
					} else {
						onSignInFailure();
					}
				}
			});
		}
	}

	/**
	 * Disables the search key on this screen.
	 */
	@Override
	public boolean onSearchRequested() {
		return false;
	}

	/**
	 * Intercepts back key events to return the user to the license plate view
	 * or the previous field where appropriate.
	 */
	@Override
	public void onBackPressed() {
		// Back is ignored while a fade is running. Starting a second transition mid-fade could
		// leave two views hidden.
		if (mIsTransitioningViews) {
			// Do not execute code below while transitioning views, otherwise we
			// can get stuck
		} else if (mHelpView.getVisibility() == View.VISIBLE) {
			showLicensePlateView();
		} else if (mSignInButton.hasFocus() || mCancelButton.hasFocus()) {
			showLicensePlateView();
		} else if (mProgressBar.getVisibility() == View.VISIBLE) {
			showLicensePlateView();
		} else {
			// With the keyboard up, back from the email field returns to the code screen. From the
			// password field it moves back to the email field.
			if (mIdEditText.hasFocus()) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isAcceptingText()) {
					showLicensePlateView();
					return;
				}
			}
			if (mPasswordEditText.hasFocus()) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isAcceptingText()) {
					mIdEditText.requestFocus();
					return;
				}
			}
			// The default back handling finishes the activity. No result is set here, so the
			// caller receives RESULT_CANCELED.
			super.onBackPressed();
		}
	}

	/**
	 * Sets the visibility of the login card
	 * 
	 */
	private void showLicensePlateView() {
		// The transition starts from whichever view is visible. If the license plate view is
		// already showing, nothing happens.
		if (mSiginInView.getVisibility() == View.VISIBLE) {
			transitionViews(mSiginInView, mLicensePlateView);
		} else if (mHelpView.getVisibility() == View.VISIBLE) {
			transitionViews(mHelpView, mLicensePlateView);
		} else if (mProgressBar.getVisibility() == View.VISIBLE) {
			transitionViews(mProgressBar, mLicensePlateView);
		}

	}

	/**
	 * Sets the visibility of the help view
	 * 
	 */
	private void showHelpView() {
		if (mLicensePlateView.getVisibility() == View.VISIBLE) {
			transitionViews(mLicensePlateView, mHelpView);
		} else if (mSiginInView.getVisibility() == View.VISIBLE) {
			transitionViews(mSiginInView, mHelpView);
		}

	}

	/**
	 * Sets the visibility of the sign in card
	 * 
	 */
	private void showSignInView() {
		// Tracked on every call, including returns to the form after a failed sign in.
		mAnalytics.trackSignInStart(PAGE_NAME);
		if (mLicensePlateView.getVisibility() == View.VISIBLE) {
			transitionViews(mLicensePlateView, mSiginInView);
		} else if (mHelpView.getVisibility() == View.VISIBLE) {
			transitionViews(mHelpView, mSiginInView);
		} else if (mProgressBar.getVisibility() == View.VISIBLE) {
			transitionViews(mProgressBar, mSiginInView);
		} else if (mSiginInView.getVisibility() == View.VISIBLE) {
			// A refusal while the form still fades out towards the spinner: the form fades back in.
			mSiginInView.animate().setListener(null);
			transitionViews(mSiginInView, mSiginInView);
		}

	}

	/**
	 * Indicates progress of authentication is loading
	 */
	public void showProgressView() {
		// Progress can only follow the license plate view or the sign in view.
		if (mLicensePlateView.getVisibility() == View.VISIBLE) {
			transitionViews(mLicensePlateView, mProgressBar);
		} else if (mSiginInView.getVisibility() == View.VISIBLE) {
			transitionViews(mSiginInView, mProgressBar);
		}
	}

	/**
	 * Orchestrates the animation for fading out the current view and fading in
	 * a new one
	 * 
	 * @param oldView : view fading out
	 * @param newView : view fading in
	 */
	protected void transitionViews(final View oldView, final View newView) {
		// The flag stays set through both fades, about 200 + 500 ms. It is cleared only when the
		// fade-in ends.
		mIsTransitioningViews = true;

		oldView.animate().setDuration(mShortFadeTime).alpha(0f)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(final Animator animation) {
						// INVISIBLE rather than GONE, so the hidden view keeps its layout space.
						oldView.setVisibility(View.INVISIBLE);
						// Gives D-pad users a starting focus: the email field on the sign in view,
						// the back button on the help view.
						if (newView == mSiginInView) {
							mIdEditText.requestFocus();
						} else if (newView == mHelpView) {
							mHelpBackButton.requestFocus();
						}

						/**
						 * Shows the new view and updates text from previous
						 * view, then fades in
						 */
						newView.setVisibility(View.VISIBLE);
						// Text is set while alpha is still 0, so the message never changes visibly
						// during the fade.
						updateViewText(newView);
						newView.setAlpha(0f);
						newView.animate().setDuration(mLongFadeTime)
								.alpha(1f)
								.setListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(
											final Animator animation) {
										newView.setVisibility(View.VISIBLE);
										mIsTransitioningViews = false;
									}
								});
					}
				});
	}

	/**
	 * Updates text of the views as they change visibility
	 */
	protected void updateViewText(View newView) {
		if (newView == mSiginInView) {
			mErrorMessageTextView.setText(mErrorMessage);
		} else if (newView == mLicensePlateView) {
			mAltTextView.setText(Html.fromHtml(mAltMessage));
			mWelcomeTextView.setText(Html.fromHtml(mWelcomeMessage));
			mHelpButton.setVisibility(mShowHelpButton ? View.VISIBLE
					: View.INVISIBLE);
		}
	}

	/**
	 * Id must be between 4 and 128 characters long
	 */
	private boolean isDisneyIdValid(final String id) {
		// Counts UTF-16 chars, 4 to 128 inclusive. For example, "abcd" passes and "abc" fails.
		return (id.length() >= 4 && id.length() <= 128) ? true : false;
	}

	/**
	 * Password must be at least 4 characters long
	 */
	private boolean isPasswordValid(final String password) {
		// There is no upper bound on password length.
		return (password.length() >= 4) ? true : false;
	}

	/**
	 * Hides the soft keyboard, used in edittext keyboard callback methods
	 * onFocusChanged method
	 */
	public void hideSoftKeyboard() {
		// If no view has focus, there is no window token to use and the keyboard is left as is.
		final View view = this.getCurrentFocus();
		if (view != null) {
			final InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
