/*
 * A dialog collects a workplace, a job type and start and stop year/month, then hands them to the
 * owning Activity_Job_Resume through OnAddCareer and closes. Touching one of the four date fields
 * opens a pick list of years or months, and the picked entry is written back into that field. The
 * fields m_strSelLists and m_edtSelDst record which list and which target field the open picker
 * uses. The touch listener sets them before the picker is built, and the item callback reads them
 * when the user picks.
 */
package com.BeldaTro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Calendar;

public class Dlg_Career_Add extends Dialog {

	/**
	 * Holds the constructor's context cast to the activity; it is both the receiver of the
	 * finished entry and the context for the pick-list dialogs.
	 */
	private Activity_Job_Resume m_acitivy_job_resume = null;

	private EditText m_edtWorkArea;
	private EditText m_edtJobType;
	private EditText m_edtStartYear;
	private EditText m_edtStartMonth;
	private EditText m_edtStopYear;
	private EditText m_edtStopMonth;
	private Button m_btnAdd;

	/**
	 * These keep the picker's list and target field alive until the user picks, because the item
	 * callback runs after onTouch has returned.
	 */
	private String[] m_strSelLists = null;
	private EditText m_edtSelDst = null;
	private AlertDialog m_alertDlg;

	View.OnTouchListener m_btnTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acts only on finger lift, so one tap opens one picker instead of one for the down
			// event and another for the up event.
			if (event.getAction() != MotionEvent.ACTION_UP)
				return false;
			if (v.getId() == R.id.list_row_carrer_edt_start_year) {
				m_strSelLists = GetListsYear();
				m_edtSelDst = m_edtStartYear;
			} else if (v.getId() == R.id.list_row_carrer_edt_start_month) {
				m_strSelLists = GetListsMonth();
				m_edtSelDst = m_edtStartMonth;
			} else if (v.getId() == R.id.list_row_carrer_edt_stop_year) {
				m_strSelLists = GetListsYear();
				m_edtSelDst = m_edtStopYear;
			} else if (v.getId() == R.id.list_row_carrer_edt_stop_month) {
				m_strSelLists = GetListsMonth();
				m_edtSelDst = m_edtStopMonth;
			} else {
				return false;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(m_acitivy_job_resume);

			builder.setItems(m_strSelLists, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					m_edtSelDst.setText(m_strSelLists[which]);
					// The tag keeps the list index. For months, index 0 is "1"; for years, index 0
					// is the current year. Submission parses the text and does not read the tag.
					m_edtSelDst.setTag(Integer.valueOf(which));
					dialog.dismiss();
				}
			});

			m_alertDlg = builder.create();
			m_alertDlg.show();

			// Returning false lets the touch still reach the EditText's own handling after the
			// picker is shown.
			return false;
		}
	};

	/**
	 * Builds 60 entries in descending order. If the current year is Y, the list is Y, Y-1, …,
	 * Y-59, so a pick at index 3 writes Y-3.
	 */
	private String[] GetListsYear() {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		String[] nArray = new String[60];
		for (int i = 0; i < nArray.length; i++) {
			nArray[i] = String.format("%d", year - i);
		}
		return nArray;
	}
	/**
	 * Index i holds month i+1, so the list runs "1" to "12".
	 */
	private String[] GetListsMonth() {
		String[] nArray = new String[12];
		for (int i = 0; i < nArray.length; i++) {
			nArray[i] = String.format("%d", i + 1);
		}
		return nArray;
	}

	private View.OnClickListener m_DlgBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String strWorkArea = m_edtWorkArea.getText().toString();
			String strJobType = m_edtJobType.getText().toString();
			// The date fields start with numeric text and the pickers only write numbers. parseInt
			// throws NumberFormatException on empty or non-integer text; the dialog then stays open.
			int nStartYear, nStartMonth, nStopYear, nStopMonth;
			try {
				nStartYear = Integer.parseInt(m_edtStartYear.getText().toString());
				nStartMonth = Integer.parseInt(m_edtStartMonth.getText().toString());
				nStopYear = Integer.parseInt(m_edtStopYear.getText().toString());
				nStopMonth = Integer.parseInt(m_edtStopMonth.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}

			// The activity receives the values before dismiss, so anything it does runs while this
			// dialog is still showing.
			m_acitivy_job_resume.OnAddCareer(strWorkArea, strJobType, nStartYear, nStartMonth, nStopYear, nStopMonth);

			dismiss();
		}
	};

	/**
	 * The context must be an Activity_Job_Resume; any other context makes the cast throw
	 * ClassCastException during construction.
	 */
	public Dlg_Career_Add(Context context) {
		super(context);
		m_acitivy_job_resume = (Activity_Job_Resume) context;

		setContentView(R.layout.list_row_career);
		setTitle("경력 사항 입력");

		m_edtWorkArea = (EditText) findViewById(R.id.list_row_carrer_edt_work_area);
		m_edtJobType = (EditText) findViewById(R.id.list_row_carrer_edt_job_type);
		m_edtStartYear = (EditText) findViewById(R.id.list_row_carrer_edt_start_year);
		m_edtStartMonth = (EditText) findViewById(R.id.list_row_carrer_edt_start_month);
		m_edtStopYear = (EditText) findViewById(R.id.list_row_carrer_edt_stop_year);
		m_edtStopMonth = (EditText) findViewById(R.id.list_row_carrer_edt_stop_month);
		// The layout's row button is reused as this dialog's submit button and given the label
		// text below.
		m_btnAdd = (Button) findViewById(R.id.list_row_carrer_btnDel);

		m_btnAdd.setOnClickListener(m_DlgBtnClickListener);
		m_btnAdd.setText("추가");

		Calendar ca = Calendar.getInstance();

		// Calendar.MONTH is zero-based; the month list runs 1..12
		m_edtStartYear.setText(String.format("%d", ca.get(Calendar.YEAR)));
		m_edtStartMonth.setText(String.format("%d", ca.get(Calendar.MONTH) + 1));
		m_edtStopYear.setText(String.format("%d", ca.get(Calendar.YEAR)));
		m_edtStopMonth.setText(String.format("%d", ca.get(Calendar.MONTH) + 1));

		// Only the date fields get the touch listener; workplace and job type are typed in
		// directly.
		m_edtStartYear.setOnTouchListener(m_btnTouch);
		m_edtStartMonth.setOnTouchListener(m_btnTouch);
		m_edtStopYear.setOnTouchListener(m_btnTouch);
		m_edtStopMonth.setOnTouchListener(m_btnTouch);

		// Limits the workplace and job type to 10 characters each.
		m_edtWorkArea.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		m_edtJobType.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

	}
}
