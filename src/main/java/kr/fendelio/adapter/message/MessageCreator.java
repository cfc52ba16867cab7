package kr.fendelio.adapter.message;

import kr.fendelio.adapter.exception.ServiceException;

public interface MessageCreator<R, I> {

    public R createMessage(I input) throws ServiceException;
    
}
