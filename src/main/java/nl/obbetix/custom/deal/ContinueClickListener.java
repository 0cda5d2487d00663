/*
 * Continues from the details screen. With a card code on file, it records one use of the current
 * deal through CardListTask; otherwise it opens the registration form on the flipper.
 * DealView.doTransferCallBack also calls it directly.
 */
package nl.obbetix.custom.deal;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

import nl.obbetix.base.AppConfig;
import nl.obbetix.custom.card.model.CardEntry;
import nl.obbetix.custom.card.model.CardListTask;

final class ContinueClickListener implements View.OnClickListener { 

	@Override
	public final void onClick(View v) {
		
		if(DealView.cardModel != null && !DealView.cardModel.getCardCode().equals(""))
		{
			DealView.setLoading(true);
    		// First post the deal used
    		String qry = DealView.apiUrl.concat(AppConfig.transactionsPath);
    		
    		List<CardEntry> entryList = new ArrayList<CardEntry>();
    		CardEntry entry = new CardEntry();
    		// The deal title serves as the deal id, the same key updateActionButton reads for the
    		// used flag.
    		entry.setDealId(DealView.currentDeal.getTitle());
    		entry.setAppId(DealView.appId);
    		entry.setAmount("1");
    		entry.setCardCode(DealView.cardModel.getCardCode());
    		entryList.add(entry);
    		qry = qry.concat("?app=".concat(entry.getAppId()));
    		CardListTask taskCard = new CardListTask(DealView.context, new DealResultHandler(), qry, entryList, false);
            taskCard.execute();
		} else {
			if(!DealView.formLoaded) {
				// Create the form
				DealView.showFormScreen();
			} else {
	    		// When the form already exists, only the email field is cleared and the other
	    		// fields keep earlier input.
	    		DealView.emailField.setText("");
			}
    		
    		DealView.screenFlipper.showNext();
		}
	}  			
}
