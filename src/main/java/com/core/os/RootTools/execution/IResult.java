package com.core.os.RootTools.execution;

import java.io.Serializable;

/**
 * Callback and state holder for one shell command. The setters return this, so calls can be
 * chained.
 */
public interface IResult {
	/*
	 * Returns the process for this command.
	 */
	Process getProcess();
	/**
	 * Error code stored by setError for later checks.
	 */
	int getError();
	Serializable getData();

	/*
	 * Is called when the process completes. exitValue will contain
	 * the exit value from the process.
	 */
	void onComplete(int exitValue);
	
	/*
	 * Is called with the exception when the command fails.
	 */
	void onFailure(Exception exception);
	
	/*
	 * Allows for the parsing of the inputStream from the process.
	 */
	void process(String line) throws Exception;
	
	/*
	 * Allows for the parsing of the errorStream from the process.
	 */
	void processError(String line) throws Exception;

	/*
	 * Sets the process value for this command.
	 */
	IResult setProcess(Process process);
	
	/*
	 * Sets the error value for future checks.
	 */
	IResult setError(int errno);
	
	/*
	 * Sets some arbitrary state Object.
	 */
	IResult setData(Serializable data);
}
