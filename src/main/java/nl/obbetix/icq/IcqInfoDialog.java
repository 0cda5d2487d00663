/*
 * Shows a borderless, untitled dialog over the given activity, holding a WebView with a fixed
 * explanation of the ICQ questionnaire, closed by its X button. The constructor only stores its
 * arguments; every view is built in onCreate, which the Dialog framework runs when the dialog is
 * first created.
 */
package nl.obbetix.icq;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

import nl.obbetix.takeda.R;

public final class IcqInfoDialog
        extends Dialog
        implements View.OnClickListener {

    /**
     * Public; holds the activity that was also handed to the Dialog superclass as its context.
     */
    public Activity activity;
    private String unansweredNumbers;
    private WebView webView;
    private ImageButton closeButton;

    public IcqInfoDialog(Activity screen, String unansweredNumbers) {
        super(screen);
        activity = screen;
        this.unansweredNumbers = unansweredNumbers;
    }

    /**
     * Every click ends in dismiss(): the X button's case dismisses, and the call after the switch
     * does so for any view. A second dismiss on a dialog that is no longer showing does nothing.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnX:
                dismiss();
                break;
        }

        dismiss();
    }

    /**
     * Steps run in a fixed order: window background, then the no-title feature, then the layout,
     * and only then the lookups of views inside that layout, which would return null before
     * setContentView.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background leaves only the layout's own drawing visible, without
        // the default dialog frame behind it.
        getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Must come before setContentView; requesting a window feature after content has been
        // added throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_icq_info);
        // The WebView is filled below with a fixed Dutch text. It covers what the short ICQ
        // questionnaire measures (local and systemic side effects of inhaled corticosteroids), how
        // to administer it and score it (add up all points; any item of 3 or higher needs
        // attention), possible actions with numbered footnotes, and a retest after some weeks.
        webView = (WebView) findViewById(R.id.webViewInfo);
        // This is the body markup, with HTML entities for accented letters. It is wrapped in the
        // full document passed to loadDataWithBaseURL below.
        String html = "<html><body><font color=\"#ae0000\" size><b>Uitl&euml;g en handleiding "
                + "ICQ vragenlijst</b></font><br><p> De verkorte ICQ-vragenlijst is "
                + "opgesteld door de RijksuniversiteitGroningen en is speciaal ontwikkeld "
                + "ombijwerkingen door inhalatiecorticostero&iuml;den (medicatie bij "
                + "luchtwegproblematiek) te meten. De verkorte ICQ-vragenlijst meet 15 "
                + "lokale en systemische bijwerkingen: stemproblemen, oropharynx-problemem, "
                + "jeuk in mond of keel, schimmelinfectie, een onprettige smaak, veranderde "
                + "smaaksensatie, dorst, gezichtsoedeem, blauwe plekken, stemmingswisselingen, "
                + "achteruitgang ogen, zweten, achteruitgang tanden en droge ogen.</p>"
                + "<p><br></p><p><b>Handleiding bij gebruik:</b><br>"
                + "- Laat de pati&euml;nt de vragenlijsten invullen, bij voorkeur op een rustige plek.<br>"
                + "- De pati&euml;nt moet alle antwoorden zelf invullen.<br>"
                + "- Controleer of de pati&euml;nt alles op de juiste manier heeft ingevuld.<br>"
                + "- Bereken de totaalscore door alle punten op te tellen.<br>"
                + "- Bekijk de scores van de individuele items.<br>"
                + "- Elk ICQ-item van 3 of hoger behoeft aandacht.<br><br>"
                + "<b>Mogelijke acties om bijwerkingen te verminderen zijn:</b><br>"
                + "- Correct gebruik inhalator verifi&euml;ren<sup>1</sup><br>"
                + "- Verminderen van dosering/doseringsfrequentie<sup>2</sup><br>"
                + "- Veranderen van device/gebruik voorzetkamer<sup>3,4</sup><br>"
                + "- Mond spoelen<sup>5,6</sup><br>"
                + "- Veranderen naar geneesmiddel met mogelijk minder bijwerkingen<sup>7</sup><br><br>"
                + "- Na de eventuele actie om bijwerkingen te verminderen, is het verstandig "
                + "de pati&euml;nt na enkele weken de<br>&nbsp; vragenlijst opnieuw te laten invullen.<br>"
                + "- Onderzoek of er verbetering is. Zo niet, overweeg dan een van "
                + "bovenstaande acties of een combinatieervan.<br><br>"
                + "<em> <sup>1</sup> Giraud V, Roche N. Misuse of corticosteroid metered-dose "
                + "inhaler is associated with decreased asthma stability. Eur Respir J. "
                + "2002;19(2):246-51. <sup>2</sup> Foster JM, van Sonderen E, Lee AJ, et al. "
                + "A self-rating scale for patient-perceived side effects of inhaled "
                + "corticosteroids. Respir Res. 2006 24;7:131. <sup>3</sup> Rachelefsky GS, "
                + "Liao Y, Faruqi R. Impact of inhaled corticosteroidinduced oropharyngeal "
                + "adverse events: results from a meta-analysis. Ann Allergy Asthma Immunol. "
                + "2007;98(3):225-38. <sup>4</sup> Toogood JH, Baskerville J, Jennings B,et al. "
                + "Use of spacers to facilitate inhaled corticosteroid treatment of asthma. "
                + "Am Rev Respir Dis. 1984;129(5):723-9. <sup>5</sup> Randell TL, Donaghue KC, "
                + "Ambler GR, et al. Safety of the newer inhaled corticosteroids in childhood "
                + "asthma. Paediatr Drugs. 2003;5(7):481-504. <sup>6</sup> Yokoyama H, "
                + "Yamamura Y, Ozeki T, et al. Effects of mouth washing procedures on removal "
                + "of budesonide inhaled by using Turbuhaler. Yakugaku Zasshi. "
                + "2007;127(8):1245-9. <sup>7</sup> Buhl R. Local oropharyngeal side effects "
                + "of inhaled corticosteroids in patients with asthma. Allergy. 2006; "
                + "61(5):518-26.</em></p></body></html>";

        // The viewport fixes the page width at 268 CSS pixels. The style sets 13px Helvetica with
        // a 15px margin, hides horizontal overflow and breaks long words. The text is loaded as
        // UTF-8 text/html, as is, so the "#" of the colour does not end it.
        webView.loadDataWithBaseURL(null, "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\""
                + "\"http://www.w3.org/TR/html4/strict.dtd\"><html><head><title>"
                + "RSS Feed</title><meta http-equiv=\"Content-Type\" "
                + "content=\"text/html; charset=UTF-8\" >"
                + "<meta name='viewport' content='width=268' /><style type='text/css'>"
                + "body{font-family: Helvetica;font-size: 13px;overflow-x:hidden;"
                + "word-wrap: break-word;margin: 15px;} a { }</style></head><body>"
                + html
                + "</body></html>",
                "text/html",
                "UTF-8", null);

        // Wired last, after the WebView is loaded; the dialog itself is the listener, so a tap on
        // the button lands in onClick and dismisses.
        closeButton = (ImageButton) findViewById(R.id.btnX);
        closeButton.setOnClickListener(this);
    }
}
