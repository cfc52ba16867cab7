/*
 * Contract for journals that take a log directory and write entries of type T.
 */
package kr.fendelio.adapter.log;

public interface LogJournal<T> {

    public void setLogDirectoryPath(String path);

    public void writeLog(T m);
    
    
}
