/*
 * Validates the registration form and, when it passes, builds a new CardModel from the form fields
 * and sends it with CardTask to the card registration endpoint. A failed check shows one message
 * in a dialog and moves focus to the field concerned. The request's result goes to
 * DealResultHandler.
 */
package nl.obbetix.custom.deal;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import nl.obbetix.base.AppConfig;
import nl.obbetix.custom.card.model.CardModel;
import nl.obbetix.custom.card.model.CardTask;

final class ConfirmClickListener implements View.OnClickListener {
	
	@Override
	public final void onClick(final View v) {

		Boolean valid = true;
		
		String messageTitle = AppConfig.validationTitle;
		String messageText = "";
		
		// Perform check if required fields are filled out.
		if(TextUtils.isEmpty(DealView.codeField.getText().toString().trim())){
			if(TextUtils.isEmpty(DealView.firstNameField.getText().toString().trim())) {
				messageText = AppConfig.firstNameMissingMessage;
				DealView.firstNameField.requestFocus();
				valid = false;
			} else if(TextUtils.isEmpty(DealView.phoneField.getText().toString().trim())) {
				messageText = AppConfig.phoneMissingMessage;
				DealView.phoneField.requestFocus();
				valid = false;
			} else {
				// Perform email check
				String emailInput = DealView.emailField.getText().toString().trim();
				// An empty email also fails the pattern, so without a card code an email is
				// required.
				if(emailInput == null ? true : !Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()) {
					messageText = AppConfig.invalidEmailMessage;
					DealView.emailField.requestFocus();
					valid = false;
				}
			}
		}
		
		if(valid) {
			// A correct login profile is being filled out.
			DealView.cardModel = new CardModel();
			DealView.cardModel.setAppId(DealView.appId);
			DealView.cardModel.setFirstName(DealView.firstNameField.getText().toString());
			DealView.cardModel.setLastName(DealView.lastNameField.getText().toString());
			DealView.cardModel.setPhone(DealView.phoneField.getText().toString());
			DealView.cardModel.setEmail(DealView.emailField.getText().toString());
			DealView.cardModel.setCardCode(DealView.codeField.getText().toString());
			// The model is marked new and active, and it replaces the previous cardModel instance
			// instead of updating it.
			DealView.cardModel.setNew(true);
			DealView.cardModel.setActive(true);
			
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(DealView.context);
			// Not cancelable, so the OK button, which dismisses it, is the only way out.
			builder.setTitle(messageTitle)
					.setMessage(messageText)
					.setCancelable(false)
		    		.setPositiveButton("OK", new DismissListener())
		    		.show();
		}
		
		if(valid) {
			DealView.setLoading(true);
        	String qry = DealView.apiUrl.concat(AppConfig.cardRegisterPath);
    		// The app id goes in as a query parameter, e.g. app id 12 gives the register path
    		// followed by ?app=12.
    		qry = qry.concat("?app=".concat(DealView.cardModel.getAppId()));
        	CardTask task = new CardTask(DealView.context, new DealResultHandler(), qry, DealView.cardModel);
            task.execute();
		}
	}
}
