/*
 * Builds the service that processes web message DTOs; each call returns a new IoAdaptorService,
 * whatever sType is passed.
 */
package kr.fendelio.adapter.service.factory;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.service.IoAdaptorService;
import kr.fendelio.adapter.service.Service;
import kr.fendelio.adapter.web.dto.WebMessageDTO;

public class ServiceFactory {

	public Service<WebMessageDTO, WebMessageDTO> createService(String sType) throws ServiceException {

		return new IoAdaptorService();
	}
}
