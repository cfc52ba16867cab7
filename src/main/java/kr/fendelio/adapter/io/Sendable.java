/*
 * Sends a typed payload for a service code and type and returns a typed result.
 */
package kr.fendelio.adapter.io;

import kr.fendelio.adapter.exception.ServiceException;

public interface Sendable<R,I> {

	R send(String serviceCode, String svcType, I inputPayload) throws ServiceException;

}
