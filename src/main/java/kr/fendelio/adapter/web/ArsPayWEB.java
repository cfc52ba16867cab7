/*
 * Runs one pay or cancel transaction from web parameters and returns the result as a
 * WebMessageDTO. Callers first load settings such as SERVICE_MODE, PayMethod, ARSPG_LOG_HOME and
 * the log flags through setParam, then call doService. doService configures logging, validates,
 * fills the message id and version, and gathers common and method-specific parameters from the
 * request wrapper. It then runs further checks and hands the DTO to an IoAdaptorService built with
 * request and response templates and a socket transport. All steps share the instance's
 * webMessageDTO, so parameters accumulate across calls on the same object.
 */
package kr.fendelio.adapter.web;

import javax.net.SocketFactory;
import javax.servlet.http.HttpServletResponse;

import kr.fendelio.adapter.error.ErrorMessageHandler;
import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.io.IoAdaptorTransport;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.ErrorLogJournal;
import kr.fendelio.adapter.log.EventLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.message.MessageTemplateCreator;
import kr.fendelio.adapter.message.id.MessageIdVersionFactory;
import kr.fendelio.adapter.secure.SecureMessageProcessor;
import kr.fendelio.adapter.service.IoAdaptorService;
import kr.fendelio.adapter.service.factory.ServiceFactory;
import kr.fendelio.adapter.validator.BuyerMessageDataValidator;
import kr.fendelio.adapter.validator.CommonMessageValidator;
import kr.fendelio.adapter.validator.GoodsMessageDataValidator;
import kr.fendelio.adapter.validator.MerchantMessageDataValidator;
import kr.fendelio.adapter.validator.ParameterSetValidator;
import kr.fendelio.adapter.validator.factory.BodyMessageValidatorFactory;
import kr.fendelio.adapter.web.dto.ParameterSet;
import kr.fendelio.adapter.web.dto.WebMessageDTO;
import kr.fendelio.adapter.web.param.PayCommonWebParamGather;
import kr.fendelio.adapter.web.param.WebParamGather;
import kr.fendelio.adapter.web.param.WebParamGatherFactory;
import kr.fendelio.arspg.document.model.Document;

import org.apache.commons.lang.StringUtils;

/**
 * Web Usage적용한 Arspg Business Logic
 * 
 */
public class ArsPayWEB {

	/** Web 파라미터 관리 공통 DTO */
	private WebMessageDTO webMessageDTO;

	/** Constructor */
	public ArsPayWEB() {
		this.webMessageDTO = new WebMessageDTO();
	}

	/** 결제요청 및 결제취소요청 처리 */
	public WebMessageDTO doService(ArsPayHttpServletRequestWrapper requestWrapper, HttpServletResponse response) {

		// Any exception from the steps below is written to the error log and turned into a DTO by
		// ErrorMessageHandler, so doService returns a result instead of throwing.
		try {

			// 로그모드 설정
			if (StringUtils.equals("1", webMessageDTO.getParameter("EVENT_LOG"))) {
				LogMode.enableEventLogMode();
			}

			// 로그모드 설정
			if (StringUtils.equals("1", webMessageDTO.getParameter("APP_LOG"))) {
				LogMode.enableAppLogMode();
				AppLogJournal journal = AppLogJournal.getInstance();
				journal.setLogDirectoryPath(webMessageDTO.getParameter("ARSPG_LOG_HOME"));
				journal.configure();
			}
			
			// Configured before the validation steps that follow; the catch block writes through
			// this same singleton.
			ErrorLogJournal errorLogJournal = ErrorLogJournal.getInstance();
			errorLogJournal.setLogDirectoryPath(webMessageDTO.getParameter("ARSPG_LOG_HOME"));
			errorLogJournal.configureErrorLog4J();

			// 암호화 구분값 설정(1 고정)
			webMessageDTO.setParameter("EncFlag", "1");

			// 거래구분값 추출
			String serviceMode = webMessageDTO.getParameter("SERVICE_MODE");

			// 공통 파라미터 검증
			CommonMessageValidator commonMessageValidator = new CommonMessageValidator();
			commonMessageValidator.validate(webMessageDTO);

			// MessageId, SpecVersion 생성
			MessageIdVersionFactory messageIdVersionFactory = new MessageIdVersionFactory();
			// PayMethod is read here before any gather runs, so it must already be set through
			// setParam. The later lookups read it again after the common gather has added its
			// parameters.
			messageIdVersionFactory.create(serviceMode, webMessageDTO.getParameter("PayMethod")).fillIdAndVersion(this.webMessageDTO);

			// 공통 파라미터 Gather
			WebParamGather commonWebParamGather = new PayCommonWebParamGather();
			// A null result from the common gather adds nothing to the DTO.
			ParameterSet<String, String> commonParams = commonWebParamGather.gather(requestWrapper, response);
			if (commonParams != null) {
				this.webMessageDTO.add(commonParams);
			}

			// 결제메소드별 파라미터 Gather
			WebParamGatherFactory gatherFactory = new WebParamGatherFactory();
			WebParamGather gather = gatherFactory.createParamGather(serviceMode, this.webMessageDTO.getParameter("PayMethod"));
			if (gather != null) {
				ParameterSet<String, String> paramMap = gather.gather(requestWrapper, response);
				this.webMessageDTO.add(paramMap);

				// Grouping 처리
				if (paramMap != null && paramMap instanceof WebMessageDTO) {
					// 반복데이터 처리
					String loopParams = this.webMessageDTO.getParameter("LoopParameters");
					if (!StringUtils.isEmpty(loopParams)) {
						String[] loopGroups = loopParams.split(",");

						if (loopGroups != null && loopGroups.length > 0) {
							WebMessageDTO gatheredParams = (WebMessageDTO) paramMap;
							for (String loopGroupName : loopGroups) {
								this.webMessageDTO.putLoopGroup(loopGroupName, gatheredParams.getLoopGroup(loopGroupName));
							}
						}
					}
				}
			}

			// 결제메소드별 추가 파라미터 체크
			this.paramValidateByValidate(serviceMode, this.webMessageDTO.getParameter("PayMethod"));

			// Service 생성
			IoAdaptorService ioAdaptorService = createIoAdaptorService(serviceMode, this.webMessageDTO.getParameter("PayMethod"));

			// 서비스처리
			WebMessageDTO returnParam = ioAdaptorService.service(this.webMessageDTO);
			// Written back onto the returned DTO so the result carries the mode that was
			// processed.
			returnParam.setParameter("SERVICE_MODE", serviceMode);

			// 이벤트 로그 기록
			if (LogMode.isEventLogable()) {
				EventLogJournal eventLogJournal = EventLogJournal.getInstance();
				eventLogJournal.setLogDirectoryPath(webMessageDTO.getParameter("ARSPG_LOG_HOME"));
				eventLogJournal.configureEventLog4J();
				eventLogJournal.writeLog(returnParam);
			}

			// 결과 반환
			return returnParam;

		} catch (Exception e) {
			ErrorLogJournal errorLogJournal = ErrorLogJournal.getInstance();
			errorLogJournal.writeLog(e);
			return new ErrorMessageHandler().doHandle(e);
		}
	}

	/**
	 * 파라미터 유효성 체크
	 * 
	 * @param serviceMode
	 * @param payMethod
	 * @throws ServiceException
	 */
	private void paramValidateByValidate(String serviceMode, String payMethod) throws ServiceException {
		// 결제요청 공통 검증
		if (StringUtils.equals("PY0", serviceMode) && !"AUTOBILL".equals(payMethod) && !"AUTINFOUDT".equals(payMethod)) {
			new GoodsMessageDataValidator().validate(this.webMessageDTO);
			new MerchantMessageDataValidator().validate(this.webMessageDTO);
			new BuyerMessageDataValidator().validate(this.webMessageDTO);
		}

		// 결제메소드별 params 검증
		ParameterSetValidator parameterSetValidator = new BodyMessageValidatorFactory().createValidator(serviceMode, payMethod);
		if (parameterSetValidator != null) {
			parameterSetValidator.validate(this.webMessageDTO);
		}
	}

	/**
	 * IoAdaptorService Task 수행자 생성
	 * 
	 * @param serviceMode
	 * @param payMethod
	 * @throws ServiceException
	 */
	private IoAdaptorService createIoAdaptorService(String serviceMode, String payMethod) throws ServiceException {
		// Builds a service for the mode and attaches request and response document templates
		// chosen by mode and method. It also attaches a transport that uses the default socket
		// factory. Only "PY0" services get a SecureMessageProcessor.
		MessageTemplateCreator messageTemplateFactory = new MessageTemplateCreator();
		Document requestTempalteDocument = messageTemplateFactory.createRequestDocumentTemplate(serviceMode, payMethod);
		Document responseTemplateDocument = messageTemplateFactory.createResponseDocumentTemplate(serviceMode, payMethod);

		// IoAdaptorService 생성
		ServiceFactory serviceFactory = new ServiceFactory();
		IoAdaptorService ioAdaptorService = (IoAdaptorService) serviceFactory.createService(serviceMode);
		ioAdaptorService.setRequestTemplateDocument(requestTempalteDocument);
		ioAdaptorService.setResponseTemplateDocument(responseTemplateDocument);

		// Secure Message 처리자 등록
		if (StringUtils.equals("PY0", serviceMode)) {
			ioAdaptorService.registerSecureMessageProcessor(new SecureMessageProcessor());
		}

		// IoAdaptorTransport Request/Response IO Task 수행자
		IoAdaptorTransport ioAdaptorTransport = new IoAdaptorTransport();
		ioAdaptorTransport.setSocketFactory(SocketFactory.getDefault());
		ioAdaptorService.setTransport(ioAdaptorTransport);

		return ioAdaptorService;
	}

	/**
	 * Must be called before doService for the values it reads from the DTO at the start, such as
	 * SERVICE_MODE, the log flags and ARSPG_LOG_HOME.
	 */
	public void setParam(String paramName, String paramValue) {
		this.webMessageDTO.setParameter(paramName, paramValue);
	}

	/**
	 * Reads the shared DTO, so after doService it also returns parameters that the gathers added.
	 */
	public String getParam(String paramName) {
		return this.webMessageDTO.getParameter(paramName);
	}
}
