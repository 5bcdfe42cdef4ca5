/*
 * Handler whose completion callback just calls finish(), whatever the code or whether it is a
 * response.
 */
package BraviBex;

class PlainHandler extends HandlerBase {

    @Override
    public Handler newInstance() {
        return new PlainHandler();
    }

    @Override
    public void onComplete(int code, boolean isResponse, AsyncParams asyncParams) {
       finish();
    }
}
