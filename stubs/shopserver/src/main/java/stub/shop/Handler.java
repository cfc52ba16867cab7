// Stand-in for the app's shop server: answers one request id, from its body and the session.
package stub.shop;

import java.io.IOException;

interface Handler {
	void handle(Session session, Req req) throws IOException;
}
