/*
 * Holds the numeric message-type ids that the packet classes store in btProtocol from their
 * constructors. Fields of an interface are implicitly public static final, so any class reads them
 * as NET_PROTOCOL.NAME without implementing it. Every value listed is distinct and lies between
 * 0x00 and 0x72, so the id alone tells message types apart.
 */
package com.BeldaTro;

interface NET_PROTOCOL {
    /**
     * Ids are grouped by feature, not by value, so check the whole list for a free number before
     * adding one.
     */
    final int LOGIN = 0x00;
    final int LOGIN_RES = 0x03;
    final int LOGIN_PHONE = 0x26;
    final int UPDATE_SHOP_INFO_V2 = 0x27;
    final int APP_VER = 0x28;  // 앱버전, 운영체제(안드로이드, 아이폰)
    final int REG_SHOP_V3 = 0x25;  // Shop 정보 1] 사업자등록번호 2]대표번호 (신규 Shop 등록)

    final int MAKE_GROUP_1 = 0x05;
    final int GROUP_1_LIST = 0x07;
    final int MODIFY_GROUP = 0x08;
    final int INVITATION_CODE_REQUEST = 0x09;
    final int INVITATION_CODE = 0x0A;
    final int REG_SHOP_ACK = 0x0C;
    final int SHOP_LIST_REQUEST = 0x0D;
    /**
     * NET_READY_SHOP_LIST_V2 stores SHOP_LIST, not a READY_SHOP id.
     */
    final int SHOP_LIST = 0x0E;

    final int SHOP_MODIFY_MANAGER = 0x10;

    final int SHOP_DELETE = 0x12;

    final int ORDER_PRODUCT = 0x13;    // 일반적인 경우 주문 요청
    final int ORDER_PRODUCT_ACK = 0x14;
    /**
     * Each versioned order message has its own id, so old and new body layouts are told apart by
     * id rather than by length.
     */
    final int ORDER_PRODUCT_V2 = 0x2C;    // 일반적인 경우 주문 요청(입금자 정보 추가버전)
    final int ORDER_PRODUCT_V3 = 0x65;
    final int ORDER_PRODUCT_V4 = 0x68;

    final int ORDERED_LIST = 0x16; // 일반적인 주문 요청에 대한 응답
    final int ORDERED_LIST_REQUEST_V3 = 0x5E;
    final int ORDERED_LIST_V3= 0x5F;

    final int ORDER_CANCEL= 0x17;
    final int ORDER_COUNT_REQUEST = 0x18;
    final int ORDER_COUNT = 0x19;
    final int SALES = 0x1B;
    final int SET_ARS_CARD_PAY = 0x5D;  // ARS 결제 요청
    final int SET_ARS_CARD_PAY_V2 = 0x6F;
    final int CARD_INFO_SET = 0x70;
    final int CARD_INFO_GET = 0x71;
    final int CARD_INFO_DEL = 0x72;

    final int PARCEL_SERVICE_INFO = 0x62;   // 택배시스템 접속 정보
    final int SHOP_LIST_V2 = 0x63;


    final int MAKE_GROUP_2 = 0x1E;

    final int READY_SHOP_LIST_REQUEST = 0x1C;

    final int READY_SHOP_LIST = 0x1D;
    /**
     * NET_READY_SHOP_LIST_REQUEST_V2 stores this id for an outgoing request, while
     * NET_READY_SHOP_LIST stores READY_SHOP_LIST for a decoded reply.
     */
    final int READY_SHOP_LIST_V2 = 0x64;

    final int GROUP_2_LIST = 0x1F;
    final int NOT_DEPOSIT_LIST = 0x22;
    final int ORDERED_LIST_MANAGER = 0x24;


    /**
     * The PRODCUT spelling is the real identifier and must be used as written.
     */
    final int PRODCUT_LIST_REQUEST = 0x04;
    /**
     * NET_PRODUCT_LIST, _V2, _V5 and _V6 store these ids, each a different body layout.
     */
    final int PRODUCT_LIST = 0x02;
    final int PRODUCT_LIST_V2 = 0x32;
    final int PRODUCT_LIST_V3 = 0x38;
    final int PRODUCT_LIST_V5 = 0x61;
    final int PRODUCT_LIST_V6 = 0x67;
    final int CATEGORY_LIST_V2 = 0x4E;
    final int REQUEST_CATEGORY_V2 = 0x4D;
    final int REQUEST_CATEGORY_V3 = 0x66;
    final int REQUEST_PRODUCT_V4 = 0x5C;
    final int REQUEST_PRODUCT_V5 = 0x60;


    final int NOT_DEPOSIT_REQUEST_V2 = 0x45;
    final int NOT_DEPOSIT_LIST_V2 = 0x46;

    final int ORDERED_LIST_MANAGER_REQUEST_V2 = 0x35;
    final int ORDERED_LIST_MANAGER_V2 = 0x36;

    /**
     * NET_REG_SHOP_V2_2 and NET_REG_SHOP_V2_4 store these two ids; the V2_4 body is longer.
     */
    final int REG_SHOP_V2_2 = 0x4F;
    final int REG_SHOP_V2_4 = 0x57;
    final int REG_SHOP_V4 = 0x4B;

    final int UPDATE_SHOP_INFO_V4 = 0x56;
    final int SHOP_INFO_V3 = 0x58;
    final int SHOP_INFO_REQUEST_V3 = 0x59;

    final int SET_JOB_OFFER = 0x53;
    final int GET_JOB_OFFER_LIST = 0x55;

    final int GET_JOB_RESUME_LIST = 0x52;
    final int SET_JOB_RESUME = 0x50;

    final int GET_JOB_RESUME_v2 = 0x5A;
    final int GET_JOB_OFFER_v2 = 0x5B;

    final int PRODCUT_DETAIL_REQUEST = 0x29;
    final int PRODCUT_DETAIL = 0x2A;
    final int PRODCUT_DETAIL_IMAGE = 0x2B;

    final int GROUP_LIST_REQUEST = 0x06;

    final int NOTIFICATION_REQUEST = 0x2D;
    final int NOTIFICATION_IMG = 0x42;

    /**
     * NET_PUSH_NOTIFICATION stores this SET id even though it only decodes a received array.
     */
    final int SET_PUSH_NOTIFICATION = 0x48;
    final int GET_PUSH_NOTIFICATION = 0x47;
    final int SET_PUSH_ORDER = 0x4a;
    final int GET_PUSH_ORDER = 0x49;

    final int SALES_V2 = 0x3E;
    final int SALES_REQUEST_V2 = 0x3D;

    final int GET_NOTIFICATION_V2 = 0x3F;           // 게시물 검색
    final int NOTIFICATION_V2 = 0x40;               // 게시물 검색에 대한 응답

    final int GROUP_NOTIFICATION = 0x3A;               // 그룹 내 고객과 채팅방 개설
    final int GROUP_NOTIFICATION_IMG = 0x3C;
    final int GET_GROUP_NOTIFICATION = 0x39;            // 그룹 대표자가 최종 접속한 관리자에게서 채팅방 메시지 가저오기
    final int GET_GROUP_NOTIFICATION_IMG = 0x3B;
    final int GET_NOTIFICATION_IMG = 0x41;

    final int EVENT_MSG_TEXT = 0x6D;                // Event Text 요청
    final int EVENT_MSG_IMG  = 0x6E;    // Event Image 요청

    final int VIEW_TERMS = 0x6A;                    // 이용약관 보기

    final int SEARCH_SHOP_LIST_V2  = 0x69;   // Shop 정보 검색

}
