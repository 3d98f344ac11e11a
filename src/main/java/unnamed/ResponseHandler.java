/*
 * Handler contract: canHandle tests a Receiver, and handle processes a request with a fold
 * operation and a callback.
 */
package unnamed;

public interface ResponseHandler extends HandlerBase {

	Object handle(TransactionMode requestContext, FoldOperation throwable, ContinuationImpl2 callback);

	Boolean canHandle(Receiver requestContext);
}
