/*
 * Callbacks through which result processing reports progress counts, informational messages and
 * errors.
 */
package BraviBex;

public interface ResultListener {
	void reportProgress(long recordCount, int recordPosition, int recordsTotal, boolean[] isTransaction);

	void reportMessage(String message);

	void reportError(int code, String errorMsg);
}
