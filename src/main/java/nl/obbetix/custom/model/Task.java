package nl.obbetix.custom.model;

import android.util.Base64;

import java.util.ArrayList;

/**
 * Model object containing task identifier details, header, confirmation
 * details, field blocks, and the decoded pdf document
 */
public final class Task {

	/** Header field name/value pair */
	private HeaderField header;
	/** List of field Block objects */
	private ArrayList blocks;
	/** Confirmation request details */
	private Confirmation confirmation;
	/** Flag denoting completion */
	private boolean completed;
	/** Task identifier */
	private String taskId;
	/** Service name */
	private String serviceName;
	/** Entity name */
	private String entityName;
	/** Period */
	private String period;
	/** File name of the PDF document */
	private String documentName;
	/** PDF binary content */
	private byte[] document;
	
	/**
	 * Initialize a new task object using the given attributes
	 */
	public Task(String taskId, String name, String service, String period) {
		// Header, confirmation, blocks, document name and document stay null until they are set.
		this.completed = false;
		this.taskId = taskId;
		this.entityName = name;
		this.serviceName = service;
		this.period = period;
	}
	
	/**
	 * Get service name
	 */
	public final String getServiceName() {
		return this.serviceName;
	}
	
	/**
	 * Set file name of the PDF document
	 */
	public final void setDocumentName(String r) {
		this.documentName = r;
	}
	
	/**
	 * Set confirmation details
	 */
	public final void setConfirmation(Confirmation c) {
		this.confirmation = c;
	}
	
	/**
	 * Set field header object
	 */
	public final void setHeader(HeaderField h) {
		this.header = h;
	}
	
	/**
	 * Add a field block
	 */
	public final void addBlock(Block b) {
		// Created on first use, so getBlocks returns null for a task without blocks.
		if (this.blocks == null) {
			this.blocks = new ArrayList();
		}
		this.blocks.add(b);
	}

	/**
	 * Get task id
	 */
	public final String getTaskId() {
		return this.taskId;
	}
	
	/**
	 * Set document as byte array from base64 string
	 */
	public final void setDocumentBase64(String doc) {
		// Invalid Base64 makes decode throw IllegalArgumentException before the assignment, so the
		// previous document stays.
		byte[] base64 = Base64.decode(doc, Base64.DEFAULT);
		this.document = base64;
	}
	
	/**
	 * Get entity name
	 */
	public final String getEntityName() {
		return this.entityName;
	}
	
	/**
	 * Get period
	 */
	public final String getPeriod() {
		return this.period;
	}
	
	/**
	 * Get header object
	 */
	public final HeaderField getHeader() {
		return this.header;
	}
	
	/**
	 * Get confirmation object
	 */
	public final Confirmation getConfirmation() {
		return this.confirmation;
	}
	
	/**
	 * Is task completed
	 */
	public final boolean isCompleted() {
		return this.completed;
	}
	
	/**
	 * Set task as completed
	 */
	public final void markCompleted() {
		// Completion is one-way. No method resets it.
		this.completed = true;
	}
	
	/**
	 * Get list of block object
	 */
	public final ArrayList getBlocks() {
		// Null until the first addBlock. Returns the live list.
		return this.blocks;
	}
	
	/**
	 * Get file name of the PDF document
	 */
	public final String getDocumentName() {
		return this.documentName;
	}
	
	/**
	 * Get byte array of decoded document
	 */
	public final byte[] getDocument() {
		// Returns the stored array itself, not a copy.
		return this.document;
	}
	
	/**
	 * Clear document byte array
	 */
	public final void clearDocument() {
		this.document = null;
	}
}
