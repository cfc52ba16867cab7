package kr.fendelio.arspg.common;

/**
 * Common parent of the parameter key interfaces (ArsrParamConst, DbColumnNameConst).
 */
public interface ParamConst {
}
