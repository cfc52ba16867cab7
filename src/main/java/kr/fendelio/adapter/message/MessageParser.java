package kr.fendelio.adapter.message;

import kr.fendelio.adapter.exception.ServiceException;

public interface MessageParser<R, I> {

    public R parseMessage(I m) throws ServiceException;

}
