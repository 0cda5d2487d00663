/*
 * Builds the card page from the cardUnit layout, fills its labels from AppConfig, and handles the
 * confirm and photo buttons itself. Confirm checks the form and starts a CardTask; the task's
 * answer comes back through handleMessage, which keeps a valid card in the preferences and
 * switches to the card view. Construction loads the kept card into the static cardModel and makes
 * this page the current one, so the statics always describe the page built last.
 */
package nl.obbetix.custom.card;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import org.json.JSONException;

import nl.obbetix.base.AppConfig;
import nl.obbetix.base.PrefsStore;
import nl.obbetix.custom.cameraoverlay.CatSaveImage;
import nl.obbetix.custom.card.model.CardModel;
import nl.obbetix.custom.card.model.CardTask;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;
import nl.obbetix.takeda.ObbeTix;

/**
 * The card page: the registration form (flipper child 0) until a valid card is kept, then the
 * card with its holder, code and photo (child 1). The card is kept as JSON in the preferences
 * "validCardModel", where the deal reads it too. The statics are for the deal's page, which sends
 * the user here.
 */
public final class CardHolder extends LinearLayout implements View.OnClickListener, Handler.Callback {
	/**
	 * The page built last; each constructor call replaces it.
	 */
	private static CardHolder current;
	/**
	 * Shared by all pages; replaced on each construction, from the preferences, and on each
	 * accepted answer.
	 */
	private static CardModel cardModel;
	/**
	 * Reset to false by each constructor and by each accepted card.
	 */
	private static boolean showRegistration;
	private static int moduleId;

	private final ObbeTix obbeTix;
	private final String apiUrl;
	private final ViewFlipper flipper;
	private final TextView firstNameField;
	private final TextView lastNameField;
	private final TextView phoneField;
	private final TextView emailField;
	private final TextView codeField;

	/**
	 * apiUrl is the card service's address, ending in "/"; moduleId the page index of the card.
	 */
	public CardHolder(final ObbeTix obbeTix, final int moduleId, final String apiUrl) {
		super(obbeTix);
		this.obbeTix = obbeTix;
		this.apiUrl = apiUrl;
		// moduleId is static, so it is written here for the deal's page to read through
		// getModuleId.
		CardHolder.moduleId = moduleId;
		showRegistration = false;
		current = this;
		obbeTix.setCard(this);
		LayoutInflater.from(obbeTix).inflate(LayoutIds.cardUnit, this);
		flipper = (ViewFlipper) findViewById(ViewIds.cardFlipper);
		((TextView) findViewById(ViewIds.firstNameLabel)).setText(AppConfig.firstNameLabelText);
		((TextView) findViewById(ViewIds.lastNameLabel)).setText(AppConfig.lastNameLabelText);
		((TextView) findViewById(ViewIds.phoneLabel)).setText(AppConfig.phoneLabelText);
		((TextView) findViewById(ViewIds.emailLabel)).setText(AppConfig.emailLabelText);
		((TextView) findViewById(ViewIds.codeLabel)).setText(AppConfig.codeLabelText);
		firstNameField = (TextView) findViewById(ViewIds.firstNameField);
		lastNameField = (TextView) findViewById(ViewIds.lastNameField);
		phoneField = (TextView) findViewById(ViewIds.phoneField);
		emailField = (TextView) findViewById(ViewIds.emailField);
		codeField = (TextView) findViewById(ViewIds.codeField);
		Button confirmButton = (Button) findViewById(ViewIds.formConfirmButton);
		confirmButton.setText(AppConfig.confirmText);
		confirmButton.setOnClickListener(this);
		findViewById(ViewIds.photoButton).setOnClickListener(this);

		// Starting from an empty card means a missing or unreadable kept card leaves cardModel
		// usable rather than null.
		cardModel = new CardModel();
		try {
			// The preferences file and the key are both named validCardModel; handleMessage writes
			// under the same pair.
			cardModel.fromJson(PrefsStore.getString(obbeTix, "validCardModel", "validCardModel"));
		} catch (JSONException e) {
			// no card kept yet
		}
	}

	public static CardHolder getCurrent() {
		return current;
	}

	/**
	 * The card kept, or an empty one (code "").
	 */
	public static CardModel getCardModel() {
		return cardModel;
	}

	/**
	 * true shows the form the next time the page is shown, even with a card kept.
	 */
	public static void setShowRegistration(final boolean show) {
		showRegistration = show;
	}

	public static int getModuleId() {
		return moduleId;
	}

	/**
	 * Shows the form when it is asked for or no usable card is kept, else the card.
	 */
	public void show() {
		// Any one condition shows the form: a forced registration, a card that is invalid or
		// blocked, or a card without a code. Example: a valid, unblocked card with a code and
		// showRegistration false shows child 1, where trim removes the space left when a name is
		// empty.
		if (showRegistration || !cardModel.isValid() || cardModel.isBlocked() || cardModel.getCardCode().equals("")) {
			flipper.setDisplayedChild(0);
		} else {
			((TextView) findViewById(ViewIds.cardHolderName))
					.setText((cardModel.getFirstName() + " " + cardModel.getLastName()).trim());
			((TextView) findViewById(ViewIds.cardCodeText)).setText(cardModel.getCardCode());
			flipper.setDisplayedChild(1);
		}
	}

	@Override
	public void onClick(final View view) {
		// Only the photo button is told apart; every other click, which here is the confirm
		// button, registers.
		if (view.getId() == ViewIds.photoButton) {
			obbeTix.getCamera().takePhoto();
		} else {
			register();
		}
	}

	/**
	 * Without a card code, the first name, the phone number and the e-mail address are checked in
	 * that order, and the first that fails is shown; with a code, the service checks the card.
	 */
	private void register() {
		String message = null;
		// A filled-in code skips the form checks, so a card can be looked up by its code alone.
		// Example: code empty, first name "Ann", phone empty: the phone message shows and the
		// e-mail is not checked. The last name is never required.
		if (TextUtils.isEmpty(codeField.getText().toString().trim())) {
			if (TextUtils.isEmpty(firstNameField.getText().toString().trim())) {
				message = AppConfig.firstNameMissingMessage;
			} else if (TextUtils.isEmpty(phoneField.getText().toString().trim())) {
				message = AppConfig.phoneMissingMessage;
			} else if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
				// Patterns.EMAIL_ADDRESS must match the whole trimmed text.
				message = AppConfig.invalidEmailMessage;
			}
		}
		if (message != null) {
			new AlertDialog.Builder(obbeTix).setTitle(AppConfig.validationTitle).setMessage(message)
					.setPositiveButton(AppConfig.okButtonText, null).show();
			return;
		}
		// A fresh CardModel for each attempt, so a rejected answer never touches the kept
		// cardModel.
		CardModel card = new CardModel();
		card.setAppId(AppConfig.applicationUrl);
		// Names, phone and e-mail are sent untrimmed; only the code is trimmed.
		card.setFirstName(firstNameField.getText().toString());
		card.setLastName(lastNameField.getText().toString());
		card.setPhone(phoneField.getText().toString());
		card.setEmail(emailField.getText().toString());
		card.setCardCode(codeField.getText().toString().trim());
		card.setNew(true);
		card.setActive(true);
		// Switched on here and off in handleMessage, whatever the answer.
		obbeTix.setWorking(true);
		// The address is apiUrl + "card/register?app=" + the app id, appended as it stands. new
		// Handler(this) binds to the clicking thread's looper, which is the main thread, so
		// handleMessage runs there.
		new CardTask(obbeTix, new Handler(this), apiUrl + AppConfig.cardRegisterPath + "?app=" + card.getAppId(), card)
				.execute();
	}

	/**
	 * Message 2 from the CardTask: a valid card that is not blocked is kept and shown; any other
	 * shows the service's message.
	 */
	@Override
	public boolean handleMessage(final Message result) {
		obbeTix.setWorking(false);
		// The message's what is not checked; obj must be the CardModel the task filled.
		CardModel card = (CardModel) result.obj;
		if (card.isValid() && !card.isBlocked()) {
			// The kept card always carries this app's applicationUrl as its app id, whatever the
			// answer held.
			card.setAppId(AppConfig.applicationUrl);
			cardModel = card;
			// serialize writes the form that the constructor reads back with fromJson when the
			// page is next built.
			PrefsStore.putString(obbeTix, "validCardModel", "validCardModel", card.serialize());
			showRegistration = false;
			Toast.makeText(obbeTix, AppConfig.cardValidMessage, Toast.LENGTH_LONG).show();
			// showRegistration is cleared first, so show picks the card view.
			show();
		} else {
			new AlertDialog.Builder(obbeTix).setMessage(card.getMessage())
					.setPositiveButton(AppConfig.okButtonText, null).show();
		}
		// true marks the message as handled by this callback.
		return true;
	}

	/**
	 * The camera screen saved a photo: it shows on the card, and opens to be reviewed, kept or
	 * shared.
	 */
	public void onImageResult() {
		// The path CameraController stored from the last successful result.
		String path = obbeTix.getCamera().getPhotoPath();
		((ImageView) findViewById(ViewIds.cardPhoto)).setImageBitmap(BitmapFactory.decodeFile(path));
		// CatSaveImage gets the same path under the extra "path".
		obbeTix.startActivity(new Intent(obbeTix, CatSaveImage.class).putExtra("path", path));
	}
}
