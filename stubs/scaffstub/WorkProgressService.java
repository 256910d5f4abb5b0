/*
 * Part of the stand-in for the company's server (see StubServer).
 */
package scaffstub;

class WorkProgressService {

	static void register(StubServer server) {
	}
}
