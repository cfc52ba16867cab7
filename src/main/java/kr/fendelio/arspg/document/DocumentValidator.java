/*
 * Checks that each column marked required has a non-null value in a DocumentBox, logging a warning
 * per missing field and returning false if any is missing. Header columns are checked first, then
 * body columns, descending into every row of a required loop.
 */
package kr.fendelio.arspg.document;

import kr.fendelio.arspg.document.model.Column;
import kr.fendelio.arspg.document.model.Document;
import kr.fendelio.arspg.document.model.DynamicColumn;
import kr.fendelio.arspg.document.model.Loop;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentValidator {

    private static final Logger logger = LoggerFactory.getLogger(DocumentValidator.class);

    /**
     * All checks run even after a failure, so one call logs every missing field. A value counts as
     * present when it is not null, so empty strings pass.
     */
    public boolean validate(Document md, DocumentBox data) throws Exception {
        boolean chk = true;
        for (Column ct : md.getHeader().values()) {
            if (ct.isRequired() && data.isEmpty(ct.getName())) {

                logger.warn("H Required Arg:{}", ct.getName());
                chk = false;
            }
        }

        for (Column ct : md.values()) {
            // Rows of a loop are checked only when the loop itself is required; rows of an
            // optional loop are skipped. A required loop whose value is not a LoopValue fails.
            if (ct instanceof Loop) {
                Loop lp = (Loop) ct;
                if (lp.isRequired()) {
                    if (data.isEmpty(lp.getName())) {
                        logger.warn("B[L] Required Arg:{}", lp.getName());
                        chk = false;
                    } else {
                        Object obj = data.get(lp.getName());
                        if (obj instanceof LoopValue<?>) {
                            @SuppressWarnings("rawtypes")
                            LoopValue lv = (LoopValue) obj;
                            for (int i = 0; i < lv.size(); i++) {
                                Box d = (Box) lv.get(i);
                                for (Column ct2 : lp.values()) {
                                    // For a DynamicColumn the inner column's required flag and
                                    // name are checked, because the value is stored under the
                                    // inner name while the length prefix stays under the outer
                                    // name.
                                    if (ct2 instanceof DynamicColumn) {
                                        Column ct3 = ((DynamicColumn) ct2).getColumn();
                                        if (ct3.isRequired() && d.isEmpty(ct3.getName())) {
                                            logger.warn("B[L-D] Required Arg:{}", ct3.getName());
                                            chk = false;
                                        }
                                    } else {
                                        if (ct2.isRequired() && d.isEmpty(ct2.getName())) {
                                            logger.warn("B[L] Required Arg:{}", ct2.getName());
                                            chk = false;
                                        }
                                    }
                                }
                            }
                        } else {
                            logger.warn("B[L] Not LoopValue :{}", lp.getName());
                            chk = false;
                        }
                    }
                }
            } else if (ct instanceof DynamicColumn) {
                Column ct3 = ((DynamicColumn) ct).getColumn();
                if (ct3.isRequired() && data.isEmpty(ct3.getName())) {
                    logger.warn("B[D] Required Arg:{}", ct3.getName());
                    chk = false;
                }
            } else {
                if (ct.isRequired() && data.isEmpty(ct.getName())) {
                    logger.warn("B[N] Required Arg:{}", ct.getName());
                    chk = false;
                }
            }
        }
        return chk;
    }

}
