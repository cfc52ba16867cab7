/*
 * Contract for steps that fill values into a string-keyed parameter set and return it.
 */
package kr.fendelio.adapter.message;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.web.dto.ParameterSet;

public interface MessageValueSetter<T extends ParameterSet<String, String>> {

    public T fillValue(T messageDTO) throws ServiceException;

}
