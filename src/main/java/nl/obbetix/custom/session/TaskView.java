/*
 * Builds and swaps every screen of the session flow inside one ViewFlipper: log-in, code step,
 * task list, task details and confirmation. Each show method inflates a screen, wires listeners
 * that hold this view, and adds the screen to the flipper without displaying it; a listener or
 * handler then calls showNext or showPrevious. The session, flipper and progress bar are package
 * fields shared with those listeners and handlers. The overlay toggled by setLoading blocks input
 * while a request runs.
 */
package nl.obbetix.custom.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

import nl.obbetix.res.ColorIds;
import nl.obbetix.res.ConfigIds;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.StringIds;
import nl.obbetix.res.ViewIds;
import nl.obbetix.custom.model.Block;
import nl.obbetix.custom.model.Confirmation;
import nl.obbetix.custom.model.HeaderField;
import nl.obbetix.custom.model.SignedField;
import nl.obbetix.custom.model.Task;
import nl.obbetix.custom.parser.TaskJson;
import nl.obbetix.custom.request.LogoutTask;

/**
 * Combined view that dismisses other views after successful requests and puts
 * new ones in place. This power is granted by ViewFlipper
 */
public final class TaskView extends LinearLayout {

  /**
   * Created once in the constructor and shared by every listener and handler for expiry checks,
   * requests, cached entries and name options.
   */
  SessionManager session;
  Context         context;
  String          packageName;

  /**
   * Holds all screens; the show methods only add a child, so displaying it needs a later showNext.
   */
  ViewFlipper     flipper;

  /**
   * Runs on a 0 to 8 scale during log-in and logout and is indeterminate otherwise; handlers step
   * it from outside.
   */
  ProgressBar     progressBar;
  private RelativeLayout   progressOverlay;

  private LayoutInflater   inflater;
  /**
   * Because this is static, the last constructed view decides the layout variant for all of them.
   * True picks the layouts with Button controls, false those with image controls, and the
   * ternaries cast to match.
   */
  private static boolean   useButtonViews = false;
  LinearLayout             errorLayout;

  TextView[]               filterLabels;
  LinearLayout[]           filterContainers;

  /**
   * Static, so it outlives any one view; LoginClickListener sets it and TaskClickListener reads it
   * through isDemoMode.
   */
  static boolean           demoMode       = false;

  public TaskView(Context context, String packageName) {
    super(context);

    this.context = context;
    this.packageName = packageName;

    TaskJson.buildTasksRequest();

    this.session = new SessionManager(this.context);

    inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    final View rootView = inflater.inflate(LayoutIds.session_root, null);

    progressBar = (ProgressBar) rootView.findViewById(ViewIds.progress_bar);
    progressOverlay = (RelativeLayout) rootView.findViewById(ViewIds.progress_overlay);
    errorLayout = (LinearLayout) rootView.findViewById(ViewIds.error_layout);

    // Consumes every touch on the overlay, so the views under it can't be tapped while
    // setLoading(true) shows it.
    progressOverlay.setOnTouchListener(new TouchConsumer(this));

    setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

    setGravity(Gravity.CENTER);

    addView(rootView);

    flipper = (ViewFlipper) rootView.findViewById(ViewIds.view_flipper);
    flipper.setInAnimation(AnimationUtils.loadAnimation(rootView.getContext(),
        android.R.anim.fade_in));
    flipper.setOutAnimation(AnimationUtils.loadAnimation(rootView.getContext(),
        android.R.anim.fade_out));

    // Boolean.parseBoolean yields true only for the text true in any case, so any other config
    // value selects the image layouts.
    useButtonViews = Boolean.parseBoolean(this.context.getResources().getString(ConfigIds.use_buttons));

    // Adds the log-in screen, and showNext brings it into view.
    showLogin();

    flipper.showNext();

    // Background drawable looked up by name in the given package
    int id;

    DisplayMetrics metrics = new DisplayMetrics();
    // A Resources built on the context's assets with empty metrics serves only to look up the
    // drawable named background in the given package. getIdentifier returns 0 when there is none,
    // and setBackgroundResource(0) leaves the flipper without a background.
    Resources resources = new Resources(context.getAssets(), metrics, null);
    id = resources.getIdentifier("background", "drawable", packageName);
    flipper.setBackgroundResource(id);

  }

  /**
   * Reads the whole stream as UTF-8 in 2048-character chunks into one string. An empty stream
   * gives an empty string, and the stream is closed even when a read throws, with the IOException
   * passed on.
   */
  public static String readStream(InputStream is) throws IOException {
    Writer writer = new StringWriter();
    char[] buffer = new char[2048];

    try {
      Reader read = new BufferedReader(new InputStreamReader(is, "UTF-8"));
      int n;
      while ((n = read.read(buffer)) != -1) {
        writer.write(buffer, 0, n);
      }
    } finally {
      is.close();
    }
    return writer.toString();
  }

  /**
   * Fills one container per service section with a row for each cached task whose service name
   * equals that section's label text. size must not exceed the length of either array, and
   * filterLabels must line up with layouts index by index.
   */
  private void populateTaskLists(LinearLayout[] layouts, int size) {

    for (int t = 0; t < size; t++) // clear tasks view
      layouts[t].removeAllViews();

    // Remembers the entity of the last row added to each section, so a following row of the same
    // entity shows a blank name; for entities A, A, B under one service the rows read A, blank, B.
    String[] lastEntries = new String[size];
    for (int s = 0; s < size; s++)
      lastEntries[s] = "";

    ArrayList<Task> openTasks = new ArrayList<Task>();

    ArrayList<Task> myTasks = (ArrayList<Task>) session.getEntries();
    for (Task task : myTasks) {

      // get from model
      View v = inflater.inflate(LayoutIds.task_row, null);
      // Each row opens its own task, and its listener holds both this view and the task.
      OnClickListener listener = new TaskClickListener(this, task);
      v.setOnClickListener(listener);

      for (int filter = 0; filter < size; filter++) {

        TextView entityView = (TextView) v.findViewById(ViewIds.row_name);
        TextView periodView = (TextView) v.findViewById(ViewIds.row_value);
        String entity = task.getEntityName();
        String service = task.getServiceName();

        if (service.equals(filterLabels[filter].getText())) {
          if (lastEntries[filter].equals(entity)) {
            entityView.setText("");
          } else {
            entityView.setText(entity);
          }
          // The first row added to an empty section has its icon made invisible, which keeps its
          // space.
          if (layouts[filter].getChildCount() == 0) {
            ImageView icon = (ImageView) v.findViewById(ViewIds.row_icon);

            icon.setVisibility(ImageView.INVISIBLE);
          }
        }
        // The period is set on every pass, whether or not this section matches.
        periodView.setText(task.getPeriod());

        if (v != null && service.equals(filterLabels[filter].getText())) {
          layouts[filter].addView(v);
          lastEntries[filter] = task.getEntityName();
        }
      }
    }
  }

  public static boolean isDemoMode() {
    return demoMode;
  }

  /**
   * Shows the message in the error bar unless the bar is absent or the text is exactly {}. HTML in
   * the message is rendered and then reduced to plain text with outer whitespace trimmed.
   */
  public void showError(String error) {

    Log.d("ErrorM", "this:" + error);

    if (errorLayout != null && !error.equals("{}")) {
      errorLayout.setVisibility(View.VISIBLE);

      TextView errorView = (TextView) errorLayout.findViewById(ViewIds.error_text);
      errorView.setTextColor(Color.RED); // set red error
      Spanned errorString = Html.fromHtml(error);
      errorView.setText(errorString.toString().trim());

      ImageView closeView = (ImageView) errorLayout.findViewById(ViewIds.error_close);
      // Each call attaches a fresh close listener.
      closeView.setOnClickListener(new DismissClickListener(this));
    }

  }

  /**
   * Builds the details screen for a filled task and adds it to the flipper, tagged so
   * removeViewByTag can drop it; it is not displayed here.
   */
  public void showTaskDetails(Task task) {
    setLoading(false);

    View details;

    if (!useButtonViews) {
      details = inflater.inflate(LayoutIds.task_details, null);
    } else {
      details = inflater.inflate(LayoutIds.task_details_buttons, null);
    }

    View reject;
    reject = (!useButtonViews) ? (ImageView) details.findViewById(ViewIds.action_button)
        : (Button) details.findViewById(ViewIds.action_button);
    reject.setOnClickListener(new RejectClickListener(this, task));

    View dismiss;
    dismiss = (!useButtonViews) ? (ImageView) details.findViewById(ViewIds.dismiss_button)
        : (Button) details.findViewById(ViewIds.dismiss_button);
    dismiss.setOnClickListener(new OpenTasksClickListener(this));

    View open;

    open = (!useButtonViews) ? (ImageView) details.findViewById(ViewIds.open_confirm_button)
        : (Button) details.findViewById(ViewIds.open_confirm_button);

    open.setOnClickListener(new OpenDetailClickListener(this, task));

    // Without confirmation data, the control that leads on to confirmation is disabled.
    if (task.getConfirmation() == null) {
      open.setEnabled(false);
    }

    details.setBackgroundColor(context.getResources().getColor(ColorIds.background));
    details.setTag("mijnTakenDetails");

    HeaderField home = task.getHeader();

    TextView home_name = (TextView) details.findViewById(ViewIds.header_name);
    // Null header parts keep the text the layout defines.
    if (home.getName() != null) {
      home_name.setText(home.getName());
    }

    TextView home_value = (TextView) details.findViewById(ViewIds.header_value);
    if (home.getValue() != null) {
      home_value.setText(home.getValue());
    }

    LinearLayout body = (LinearLayout) details.findViewById(ViewIds.details_body);
    LayoutInflater inflater = LayoutInflater.from(context);

    for (Block block : (ArrayList<Block>) task.getBlocks()) {
      ArrayList<SignedField> rows = block.getRows();

      View title = inflater.inflate(LayoutIds.block_title, null);
      TextView t = (TextView) title.findViewById(ViewIds.block_title_text);
      // A block title is added only when the block has a name; an unnamed block shows just its
      // rows.
      if (block.getName() != null) {
        t.setText(block.getName());
        body.addView(title);
      }

      for (SignedField row : rows) {
        View v = inflater.inflate(LayoutIds.task_row, null);

        TextView entity = (TextView) v.findViewById(ViewIds.row_name);
        TextView sign = (TextView) v.findViewById(ViewIds.row_value);

        if (row.getName() != null) {
          entity.setText(row.getName());
        }
        // The block's first row decides for all its rows. When its value is non-null, every row
        // shows value plus sign, so value 100 with sign % gives 100%. Otherwise each name view is
        // set to wrap its content and no value is set.
        if (rows.get(0).getValue() != null) {
          String s = row.getSign();
          if (s != null) {
            sign.setText(row.getValue() + s);
          } else {
            sign.setText(row.getValue());
          }
        } else {
          entity.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
              LayoutParams.WRAP_CONTENT));
        }

        body.addView(v);
      }
    }
    flipper.addView(details);
  }

  /**
   * The overlay and bar appear and vanish together; GONE frees their layout space.
   */
  public void setLoading(boolean enabled) {
    if (enabled) {
      progressBar.setVisibility(ProgressBar.VISIBLE);
      progressOverlay.setVisibility(RelativeLayout.VISIBLE);
    } else {
      progressBar.setVisibility(ProgressBar.GONE);
      progressOverlay.setVisibility(RelativeLayout.GONE);
    }
  }

  /**
   * Builds the task list from the session's cached entries, with one section per name option other
   * than Alle, and adds it to the flipper tagged mijnTaken.
   */
  public void showTaskList() {
    progressBar.setIndeterminate(true);
    setLoading(false);

    View taskListView = inflater.inflate(LayoutIds.task_list, null);
    taskListView.setBackgroundColor(context.getResources().getColor(ColorIds.background));
    taskListView.setTag("mijnTaken");

    Spinner filter = (Spinner) taskListView.findViewById(ViewIds.filter_spinner);
    int filters = 0;
    // With no options or a single one there are no sections. Otherwise one option counts as the
    // catch-all, so Alle, Tax and Rent give 2 sections while the spinner lists all three.
    if (session.getNameOptions() == null || session.getNameOptions().size() == 1) {
      filters = 0;
    } else {
      ArrayAdapter<String> spinnerAdapter =
          new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, session
              .getNameOptions());
      spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      filter.setAdapter(spinnerAdapter);
      filters = session.getNameOptions().size() - 1;
    }

    LinearLayout taskLayout = (LinearLayout) taskListView.findViewById(ViewIds.task_container);

    // Add task list filters (per service) if needed

    Iterator<?> filterIterator = session.getNameOptions().iterator();

    String name;

    if (filters != 0) {
      filterLabels = new TextView[filters];
      filterContainers = new LinearLayout[filters];
    }
    int index = 0;

    while (filterIterator.hasNext()) {
      name = (String) filterIterator.next();
      // Alle in any case gets no section, and index advances only for real sections, so labels and
      // containers stay packed from 0.
      if (!name.equalsIgnoreCase("Alle")) {

        filterLabels[index] = new TextView(context);
        filterLabels[index].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.WRAP_CONTENT));
        filterLabels[index].setBackgroundColor(context.getResources().getColor(ColorIds.filter_header));
        // Padding and margin are given in dp and scaled to pixels: at density 2, the 5 by 10 dp
        // padding becomes 10 by 20 px and the 1 dp top margin becomes 2 px.
        float scale = context.getResources().getDisplayMetrics().density;

        int top = (int) (5 * scale);
        int left = (int) (10 * scale);
        filterLabels[index].setPadding(left, top, left, top);
        filterLabels[index].setTextColor(Color.WHITE);
        filterLabels[index].setTypeface(null, Typeface.BOLD);
        filterLabels[index].setText(name);

        filterContainers[index] = new LinearLayout(context);
        filterContainers[index].setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        top = (int) (1 * scale);
        lp.setMargins(0, top, 0, 0);
        filterContainers[index].setLayoutParams(lp);

        taskLayout.addView(filterLabels[index]);
        taskLayout.addView(filterContainers[index]);

        index++;
      }
    }
    // END Task list filters

    Log.d("SizeEntity", "" + session.getNameOptions().size());
    for (int entity = 0; entity < session.getNameOptions().size(); entity++) {
      Log.d("SizeEntity", "" + session.getNameOptions());
    }

    // With two options or fewer there is at most one section, so the spinner is hidden and
    // disabled.
    if (session.getNameOptions().size() <= 2) {
      filter.setVisibility(View.GONE);
      filter.setEnabled(false);
    }

    String statusString = context.getString(StringIds.status_text);

    // Must follow the loop above, which creates the labels and containers this fills.
    populateTaskLists(filterContainers, filters);

    filter.setOnItemSelectedListener(new CategoryFilterListener(this));

    // Sections left without rows lose their header, so only services with tasks are listed.
    for (int filterLabel = 0; filterLabel < filters; filterLabel++) {
      if (filterContainers[filterLabel].getChildCount() == 0) {
        filterLabels[filterLabel].setVisibility(View.GONE);
      }
    }

    // The no-tasks text depends on the count of type options, not on how many rows were added.
    if (session.getTypeOptions().size() <= 1) {
      TextView noTasks = (TextView) taskListView.findViewById(ViewIds.no_tasks_text);
      noTasks.setVisibility(View.VISIBLE);
    }

    ImageView menuIcon = (ImageView) taskListView.findViewById(ViewIds.menu_icon);
    menuIcon.setOnClickListener(new LogoutClickListener(this));

    flipper.addView(taskListView);
  }

  /**
   * Removes the first flipper child with that tag, such as mijnTaken, mijnTakenDetails,
   * mijnTakenDetailsConfirm or loginStep2; an unknown tag does nothing.
   */
  public void removeViewByTag(String tag) {
    View aView = flipper.findViewWithTag(tag);
    if (aView != null) {
      flipper.removeView(aView);
    }
  }

  /**
   * Brings in the screen just added to the flipper.
   */
  public void showNextScreen() {
    // At the last child, ViewFlipper wraps around to the first.
    flipper.showNext();
  }

  /**
   * Back one screen: from the confirmation to the task details, from the task details to the list
   * or from the code step to the log-in; the caller removes the screen left.
   */
  public void showPreviousScreen() {
    flipper.showPrevious();
  }

  /**
   * Builds the confirmation screen, tagged mijnTakenDetailsConfirm, and adds it to the flipper
   * without showing it.
   */
  public void showConfirmDetails(Task task) {
    setLoading(false);

    View details;

    if (!useButtonViews) {
      details = inflater.inflate(LayoutIds.task_confirm, null);
    } else {
      details = inflater.inflate(LayoutIds.task_confirm_buttons, null);
    }

    details.setBackgroundColor(context.getResources().getColor(ColorIds.background));
    details.setTag("mijnTakenDetailsConfirm");

    HeaderField home = task.getHeader();

    TextView home_name = (TextView) details.findViewById(ViewIds.header_name);
    if (home.getName() != null) {
      home_name.setText(home.getName());
    }

    TextView home_value = (TextView) details.findViewById(ViewIds.header_value);
    if (home.getValue() != null) {
      home_value.setText(home.getValue());
    }

    View dismiss;
    dismiss = (!useButtonViews) ? (ImageView) details.findViewById(ViewIds.dismiss_button)
        : (Button) details.findViewById(ViewIds.dismiss_button);
    dismiss.setOnClickListener(new DetailsClickListener(this));

    View confirm;
    confirm = (!useButtonViews) ? (ImageView) details.findViewById(ViewIds.confirm_button)
        : (Button) details.findViewById(ViewIds.confirm_button);

    // CheckBoxEnabler, attached to the check box below, turns this control on and off with each
    // click of the box.
    confirm.setEnabled(false); // disable confirm button

    confirm.setOnClickListener(new ActionClickListener(this, task));

    View open;
    open = (!useButtonViews) ? (ImageView) details.findViewById(ViewIds.open_button)
        : (Button) details.findViewById(ViewIds.open_button);
    open.setOnClickListener(new ConfirmDialogClickListener(this, task));

    CheckBox verify = (CheckBox) details.findViewById(ViewIds.verify_checkbox);
    verify.setOnClickListener(new CheckBoxEnabler(this, verify, confirm));

    // verification texts
    Confirmation confirmation = task.getConfirmation();

    // Info, statement and payment reference are joined with no separator and rendered as HTML, so
    // any spacing must come from the texts; null parts are skipped, and info Pay with reference 42
    // gives Pay42.
    if (confirmation != null) {
      String info = "";
      if (confirmation.getInfo() != null) {
        info = confirmation.getInfo();
      }

      if (confirmation.getStatement() != null) {
        info = info + confirmation.getStatement();
      }

      if (confirmation.getPaymentReference() != null) {
        info = info + confirmation.getPaymentReference();
      }

      TextView informationField = (TextView) details.findViewById(ViewIds.confirm_info);
      informationField.setText(Html.fromHtml(info));
    }

    flipper.addView(details);
  }

  /**
   * Adds the log-in screen with no tag, so removeViewByTag can't remove it; showing it is left to
   * the caller.
   */
  public void showLogin() {

    progressBar.setIndeterminate(false);

    setLoading(false);

    SharedPreferences prefs = context.getSharedPreferences("creaimPrefs", Context.MODE_PRIVATE);

    View login;

    if (!useButtonViews) {
      login = inflater.inflate(LayoutIds.login, null);
    } else {
      login = inflater.inflate(LayoutIds.login_buttons, null);
    }

    flipper.addView(login);

    final EditText usernameField = (EditText) login.findViewById(ViewIds.username_field);
    // Prefills the name saved under creaimUsername after a successful or demo log-in, or leaves
    // the field empty when none was saved.
    String storedName = prefs.getString("creaimUsername", "");
    usernameField.setText(storedName);

    final EditText passwordField = (EditText) login.findViewById(ViewIds.password_field);

    LinearLayout demoMessage = (LinearLayout) login.findViewById(ViewIds.demo_message);
    if (!getResources().getBoolean(ConfigIds.show_demo_message)) {
      demoMessage.setVisibility(View.GONE); // hide Demo info
    }

    ImageView usernameHelp = (ImageView) login.findViewById(ViewIds.username_help);
    usernameHelp.setOnClickListener(new UsernameDialog(this));

    View verify;
    verify = (!useButtonViews) ? (ImageButton) login.findViewById(ViewIds.submit_button)
        : (Button) login.findViewById(ViewIds.submit_button);

    // Starts disabled; the watchers on both fields receive the button, and its click starts the
    // log-in through LoginClickListener.
    verify.setEnabled(false); // disable verify button

    verify.setOnClickListener(new LoginClickListener(this, usernameField, passwordField, prefs));

    usernameField.addTextChangedListener(new BothFieldsWatcher(this, usernameField, passwordField,
        verify));

    passwordField.addTextChangedListener(new BothFieldsWatcherAlt(this, usernameField,
        passwordField, verify));

  }

  /**
   * Adds the code-entry screen tagged loginStep2. Its OK control starts disabled, passes the code
   * field to OtpSubmitClickListener and is handed to the field's watcher.
   */
  public void showLoginStep2() {
    setLoading(false);

    View step2;

    if (!useButtonViews) {
      step2 = inflater.inflate(LayoutIds.login_step2, null);
    } else {
      step2 = inflater.inflate(LayoutIds.login_step2_buttons, null);
    }

    step2.setTag("loginStep2");
    flipper.addView(step2);

    final EditText codeField = (EditText) step2.findViewById(ViewIds.code_field);

    View ok;

    ok = (!useButtonViews) ? (ImageButton) step2.findViewById(ViewIds.submit_button)
        : (Button) step2.findViewById(ViewIds.submit_button);

    ok.setEnabled(false); // disable OK button
    ok.setOnClickListener(new OtpSubmitClickListener(this, codeField));

    codeField.addTextChangedListener(new SingleFieldWatcher(this, ok));
  }

  /**
   * Logs the expired session out in the background on the same 0 to 8 scale as log-in, with the
   * overlay shown; SessionEndedHandler receives the results.
   */
  public void endExpiredSession() {

    progressBar.setProgress(0);
    progressBar.setMax(8);

    SessionEndedHandler h = new SessionEndedHandler(this);

    LogoutTask logoutTask;
    logoutTask = new LogoutTask(h, session);
    logoutTask.execute();

    setLoading(true);
  }

  /**
   * Clears only the flipper's screens and keeps the root layout in place; flipper is null until
   * the constructor has looked it up.
   */
  @Override
  public void removeAllViews() {
    if (flipper != null) {
      flipper.removeAllViews();
    }
  }
}
