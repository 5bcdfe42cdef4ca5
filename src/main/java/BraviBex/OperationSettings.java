package BraviBex;

/**
 * Settings an operation hands to the requests it runs.
 */
public class OperationSettings {
    private Transaction transaction;

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }
}
