package kr.fendelio.adapter.validator;

/**
 * 전문 Body Data 를 검증하기 위한 검증로직 인터페이스.<br/>
 * 
 * 모든 Body Data 검증은 본 인터페이스를 구현해야함.
 */
public interface BodyMessageValidator extends ParameterSetValidator {

}
