/*
 * Lists the documents of a pdfs definition and downloads the one tapped. The constructor takes the
 * parsed PdfUnitParser, createMainView binds its document list to a one-line-per-row ListView, and
 * each tap starts a PdfDownloadTask with that document's source.
 */
package nl.obbetix.icq;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import nl.obbetix.pdf.PdfDownloadTask;
import nl.obbetix.pdf.PdfItem;
import nl.obbetix.pdf.PdfUnitParser;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.unit.UnitBase;

/**
 * Unit that lists the documents of its "pdfs" definition by title; a tap downloads the document
 * and hands it to a PDF viewer.
 */
public final class PdfUnit
        extends UnitBase
        implements AdapterView.OnItemClickListener {

    private PdfUnitParser model;

    public PdfUnit(
            ObbeTix app,
            int id) {

        super(app, id, "pdfs");

        model = (PdfUnitParser) getContentHandler();
    }

    @Override
    protected final View createTopView() {
        return null;
    }

    @Override
    protected final View createMainView() {
        ListView list = new ListView(obbeTix);
        // Each PdfItem is shown through its toString, which is its title; the parser's list serves
        // as the adapter's data.
        list.setAdapter(new ArrayAdapter<PdfItem>(obbeTix, android.R.layout.simple_list_item_1, model.getDocuments()));
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap builds a new task, since an AsyncTask can be executed only once; the task turns
        // the working indicator on as soon as it is built.
        new PdfDownloadTask(obbeTix).execute(((PdfItem) parent.getItemAtPosition(position)).getSource());
    }
}
