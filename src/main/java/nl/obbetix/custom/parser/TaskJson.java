/*
 * Converts between the task service's JSON and the task model. parseTasks turns a "Tasks" array
 * into Task objects that hold only id, entity, service and period, and fillTask later adds header,
 * confirmation and field blocks to one such Task from a single-task response. Each build method
 * wraps one inner object under a single top-level key (Tasks, Reject, Confirm, Task or Document)
 * and returns null if a put fails. The private parse helpers store null for any missing string
 * member instead of failing.
 */
package nl.obbetix.custom.parser;

import java.util.ArrayList;

import nl.obbetix.custom.model.Block;
import nl.obbetix.custom.model.Confirmation;
import nl.obbetix.custom.model.HeaderField;
import nl.obbetix.custom.model.SignedField;
import nl.obbetix.custom.model.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json interactions
 * Parses task service json responses and builds json request objects
 */
public final class TaskJson {

	/**
	 * Parses the tasks response and creates a list of task objects
	 */
	public static ArrayList parseTasks(JSONObject response) {
		// The list is created inside the try, so a failure on any entry discards all entries
		// already read.
		ArrayList tasks = null;
		try {
			tasks = new ArrayList();
			JSONArray tasksArray = response.getJSONArray("Tasks");
			for (int i = 0 ; i < tasksArray.length() ; i++) {
				JSONObject taskObject = tasksArray.getJSONObject(i);
				String taskId = taskObject.getString("TaskId");
				String entityName = taskObject.getString("EntityName");
				String serviceName = taskObject.getString("ServiceName");
				String period = taskObject.getString("Period");
				tasks.add(new Task(taskId, entityName, serviceName, period));
			}
		} catch (JSONException e) {
			// Any missing key or non-object entry yields null, never a partial list; for example,
			// if the second of three entries lacks "Period", the caller gets null.
			tasks = null;
		}
		return tasks;
	}
	
	/**
	 * Build json request for tasks service
	 */
	public static JSONObject buildTasksRequest() {
		JSONObject task = null;
		JSONObject taskItem = null;
		try {
			taskItem = new JSONObject();
			taskItem.put("ServiceRef","");
			task = new JSONObject();
			task.put("Tasks",taskItem);
		} catch (JSONException e) {
			task = null;
		}
		return task;
	}
	
	/**
	 * Build json request for reject task service
	 */
	public static JSONObject buildRejectRequest(String taskId) {
		JSONObject task = null;
		JSONObject taskItem = null;
		try {
			taskItem = new JSONObject();
			// ConfirmTask and RejectTask both post to the service URL with request type 3, so the
			// top-level key ("Reject" here, "Confirm" below) is what tells the two operations
			// apart.
			taskItem.put("TaskId",taskId);
			task = new JSONObject();
			task.put("Reject",taskItem);
		} catch (JSONException e) {
			task = null;
		}
		return task;
	}

	/**
	 * Build json request for confirm task service
	 */
	public static JSONObject buildConfirmRequest(String taskId, String hash, String deviceId, String statement) {
		JSONObject task = null;
		JSONObject taskItem = null;
		try {
			taskItem = new JSONObject();
			taskItem.put("TaskId",taskId);
			// ConfirmTask fills hash and statement from the task's Confirmation, so a value that
			// parseConfirmation left null is put here as null.
			taskItem.put("Hash",hash);
			taskItem.put("DeviceId",deviceId);
			taskItem.put("Statement",statement);
			task = new JSONObject();
			task.put("Confirm",taskItem);
		} catch (JSONException e) {
			task = null;
		}
		return task;
	}
	
	/**
	 * Fills details of a task object using the task json response
	 */
	public static void fillTask(Task task, JSONObject response) {
		// Header, confirmation and blocks each sit in their own try, so a missing "Header" still
		// lets "Confirm" and "Block" be read.
		try {
			JSONObject headers = response.getJSONObject("Task").getJSONObject("Header");
			if (headers != null) {
				task.setHeader(parseHeader(headers));
			}
		} catch (JSONException e) { }
		try {
			JSONObject confirm = response.getJSONObject("Task").getJSONObject("Confirm");
			if (confirm != null) {
				task.setConfirmation(parseConfirmation(confirm));
			}
		} catch (JSONException e) { }
		try {
			JSONArray blockList = response.getJSONObject("Task").getJSONArray("Block");
			for (int i = 0 ; i < blockList.length() ; i++) {
				JSONObject block = blockList.getJSONObject(i);
				// A block missing "Row" or "Name", or an entry that is not an object, throws and
				// ends the whole loop. Blocks added before it stay on the task and later ones are
				// dropped; with four blocks and a bad third, the task keeps two.
				JSONArray rows = block.getJSONArray("Row");
				Block b = new Block();
				String blockName = block.getString("Name");
				if (blockName != null) {
					b.setName(blockName);
				}
				for (int j = 0 ; j < rows.length() ; j++) {
					SignedField row = parseField(rows.getJSONObject(j));
					if (row != null) {
						b.addRow(row);
					}
				}
				// The block is added only after all its rows have parsed, so a block that fails
				// partway is never attached.
				task.addBlock(b);
			}
		} catch (JSONException e) { }
	}

	/**
	 * Parses the json response and returns a header object
	 */
	private static HeaderField parseHeader(JSONObject headerObject) {
		HeaderField h = new HeaderField();
		try {
			// Each member is read in its own try, so a missing "Name" still lets "Value" be read.
			h.setName(headerObject.getString("Name"));
		} catch (JSONException e) {
			h.setName(null);
		}
		try {
			h.setValue(headerObject.getString("Value"));
		} catch (JSONException e) {
			h.setValue(null);
		}
		return h;
	}
	
	/**
	 * Parses the json response and returns a field object
	 */
	private static SignedField parseField(JSONObject rowObject) {
		// Every member is optional here, so a row only breaks the block loop in fillTask when the
		// row itself is not a JSON object.
		SignedField s = new SignedField();
		try {
			s.setName(rowObject.getString("Name"));
		} catch (JSONException e) {
			s.setName(null);
		}
		try {
			s.setValue(rowObject.getString("Value"));
		} catch (JSONException e) {
			s.setValue(null);
		}
		try {
			s.setSign(rowObject.getString("Sign"));
		} catch (JSONException e) {
			s.setSign(null);
		}
		return s;
	}
	
	/**
	 * Parses the json response and returns a confirmation object
	 */
	private static Confirmation parseConfirmation(JSONObject confirmObject) {
		// Hash, Info, Statement and PaymentReference are read independently; any that are absent
		// stay null.
		Confirmation c = new Confirmation();
		try {
			c.setHash(confirmObject.getString("Hash"));
		} catch (JSONException e) {
			c.setHash(null);
		}
		try {
			c.setInfo(confirmObject.getString("Info"));
		} catch (JSONException e) {
			c.setInfo(null);
		}
		try {
			c.setStatement(confirmObject.getString("Statement"));
		} catch (JSONException e) {
			c.setStatement(null);;
		}
		try {
			c.setPaymentReference(confirmObject.getString("PaymentReference"));
		} catch (JSONException e) {
			c.setPaymentReference(null);
		}
		return c;
	}

	/**
	 * Build json request for fetching a task
	 */
	public static JSONObject buildTaskRequest(String taskId) {
		JSONObject task = null;
		JSONObject taskItem = null;
		try {
			taskItem = new JSONObject();
			taskItem.put("TaskId",taskId);
			task = new JSONObject();
			// fillTask reads its data under this same "Task" key in the response.
			task.put("Task",taskItem);
		} catch (JSONException e) {
			task = null;
		}
		return task;
	}
	
	/**
	 * Build json request to fetch pdf of the task
	 */
	public static JSONObject buildDocumentRequest(String taskId) {
		JSONObject task = null;
		JSONObject taskItem = null;
		try {
			taskItem = new JSONObject();
			// "PDF" is the only document type requested; Task.setDocumentBase64 decodes a base64
			// string into the document bytes.
			taskItem.put("Type", "PDF");
			taskItem.put("TaskId",taskId);
			task = new JSONObject();
			task.put("Document",taskItem);
		} catch (JSONException e) {
			task = null;
		}
		return task;
	}
}
