package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceOptometryUniUpdateDto;

/**
 * 综合验光仪
 */
public class DeviceOptometryUniActivity extends BaseActivity {

   /**
    * The od* fields feed the r* strings and the os* fields feed the l* strings in saveData and
    * saveOptometryUniData; ed_pd holds one value shared by both.
    */
   private EditText ed_odaxs, ed_odsph, ed_odcyl;
   private EditText ed_osaxs, ed_ossph, ed_oscyl;
   private EditText ed_odx, ed_osx, ed_ody, ed_osy;
   private EditText ed_odadd, ed_osadd, ed_pd;

   private TextView btn_odx, btn_ody, btn_osx, btn_osy;

   /**
    * The layout is set before super.onCreate, so the view tree already exists while the base
    * class's onCreate runs.
    */
   @Override protected void onCreate(Bundle savedInstanceState) {
      setContentView(R.layout.device_activity_optometryuni);
      super.onCreate(savedInstanceState);
   }

   /**
    * The write device type and the examination type return the same constant.
    */
   @Override protected String getWriteDeviceType() {
      return Consts.DeviceNo_Optometry;
   }

   @Override protected String getExaminationType() {
      return Consts.DeviceNo_Optometry;
   }

   /**
    * resetView, saveData and isDataEmpty all dereference these fields, so this lookup must have
    * run before any of them.
    */
   @Override protected void initView() {
      ed_odaxs = (EditText) findViewById(R.id.ed_input_optometryuni_odaxs);
      ed_odsph = (EditText) findViewById(R.id.ed_input_optometryuni_odsph);
      ed_odcyl = (EditText) findViewById(R.id.ed_input_optometryuni_odcyl);

      ed_osaxs = (EditText) findViewById(R.id.ed_input_optometryuni_osaxs);
      ed_ossph = (EditText) findViewById(R.id.ed_input_optometryuni_ossph);
      ed_oscyl = (EditText) findViewById(R.id.ed_input_optometryuni_oscyl);

      ed_odx = (EditText) findViewById(R.id.ed_input_optometryuni_odx);
      ed_osx = (EditText) findViewById(R.id.ed_input_optometryuni_osx);

      ed_ody = (EditText) findViewById(R.id.ed_input_optometryuni_ody);
      ed_osy = (EditText) findViewById(R.id.ed_input_optometryuni_osy);

      ed_odadd = (EditText) findViewById(R.id.ed_input_optometryuni_odadd);
      ed_osadd = (EditText) findViewById(R.id.ed_input_optometryuni_osadd);
      ed_pd = (EditText) findViewById(R.id.ed_input_optometryuni_pd);

      // Watcher arguments are (digits before the dot, digits after it, min, max): SPH, CYL and ADD
      // allow 2+2 digits within -99.99..99.99.
      ed_odsph.addTextChangedListener(new MyWatcher(ed_odsph, 2, 2, "-99.99", "99.99"));
      ed_odcyl.addTextChangedListener(new MyWatcher(ed_odcyl, 2, 2, "-99.99", "99.99"));

      ed_ossph.addTextChangedListener(new MyWatcher(ed_ossph, 2, 2, "-99.99", "99.99"));
      ed_oscyl.addTextChangedListener(new MyWatcher(ed_oscyl, 2, 2, "-99.99", "99.99"));

      // Axis allows three whole digits (afterDot 0) within 0..180.
      ed_odaxs.addTextChangedListener(new MyWatcher(ed_odaxs, 3, 0, "0", "180"));
      ed_osaxs.addTextChangedListener(new MyWatcher(ed_osaxs, 3, 0, "0", "180"));

      // X and Y allow 2+2 digits within 0..99.99, so a minus sign typed here is flagged; the
      // direction comes from the toggles instead.
      ed_odx.addTextChangedListener(new MyWatcher(ed_odx, 2, 2, "0", "99.99"));
      ed_osx.addTextChangedListener(new MyWatcher(ed_osx, 2, 2, "0", "99.99"));

      ed_ody.addTextChangedListener(new MyWatcher(ed_ody, 2, 2, "0", "99.99"));
      ed_osy.addTextChangedListener(new MyWatcher(ed_osy, 2, 2, "0", "99.99"));

      // PD allows two integer digits and one decimal, up to 99.9.
      ed_pd.addTextChangedListener(new MyWatcher(ed_pd, 2, 1, "0", "99.9"));

      ed_odadd.addTextChangedListener(new MyWatcher(ed_odadd, 2, 2, "-99.99", "99.99"));
      ed_osadd.addTextChangedListener(new MyWatcher(ed_osadd, 2, 2, "-99.99", "99.99"));

      btn_odx = (TextView) findViewById(R.id.btn_input_optometryuni_odx);
      btn_ody = (TextView) findViewById(R.id.btn_input_optometryuni_ody);

      btn_osx = (TextView) findViewById(R.id.btn_input_optometryuni_osx);
      btn_osy = (TextView) findViewById(R.id.btn_input_optometryuni_osy);

      // The activity itself handles the clicks; onClick flips the toggle letter.
      btn_odx.setOnClickListener(this);
      btn_ody.setOnClickListener(this);
      btn_osx.setOnClickListener(this);
      btn_osy.setOnClickListener(this);
   }

   @Override protected void resetView() {
      ed_odaxs.setText("");
      ed_osaxs.setText("");

      ed_odcyl.setText("");
      ed_oscyl.setText("");

      ed_odsph.setText("");
      ed_ossph.setText("");

      ed_odx.setText("");
      ed_ody.setText("");
      ed_odadd.setText("");

      ed_osx.setText("");
      ed_osy.setText("");
      ed_osadd.setText("");

      ed_pd.setText("");

      // Restores the default toggles, so X and Y typed into a fresh form are saved unsigned.
      btn_odx.setText("I");
      btn_ody.setText("U");
      btn_osx.setText("I");
      btn_osy.setText("U");

      // Focus returns to ed_odsph, the first field saveData checks.
      ed_odsph.setFocusable(true);
      ed_odsph.setFocusableInTouchMode(true);
      ed_odsph.requestFocus();

      // Clears the error mark (the selected flag set by MyWatcher or toastMessage) on every field.
      setEditTextAble(ed_odaxs);
      setEditTextAble(ed_osaxs);

      setEditTextAble(ed_odcyl);
      setEditTextAble(ed_oscyl);

      setEditTextAble(ed_odsph);
      setEditTextAble(ed_ossph);

      setEditTextAble(ed_odx);
      setEditTextAble(ed_ody);
      setEditTextAble(ed_odadd);

      setEditTextAble(ed_osx);
      setEditTextAble(ed_osy);
      setEditTextAble(ed_osadd);

      setEditTextAble(ed_pd);
   }

   /**
    * Reads all fields as raw, untrimmed text and validates them before building anything. Each
    * save_* helper returns true after a toast, and the early returns mean only the first bad field
    * is reported, in the order SPH, CYL, AXS, ADD, X, Y, PD, od before os.
    */
   @Override protected void saveData() {
      try {
         //判断数据合理性
         String rSPH = ed_odsph.getText().toString();
         String lSPH = ed_ossph.getText().toString();

         String rCYL = ed_odcyl.getText().toString();
         String lCYL = ed_oscyl.getText().toString();

         String lAXS = ed_osaxs.getText().toString();
         String rAXS = ed_odaxs.getText().toString();

         String rX = ed_odx.getText().toString();
         String lX = ed_osx.getText().toString();

         String rY = ed_ody.getText().toString();
         String lY = ed_osy.getText().toString();

         String rADD = ed_odadd.getText().toString();
         String lADD = ed_osadd.getText().toString();

         String pd = ed_pd.getText().toString();

         // Blank fields pass every check, so a partly filled form is saved with the blanks left
         // out.
         if (save_od_sph(rSPH, ed_odsph, "SPH")) return;
         if (save_od_sph(lSPH, ed_ossph, "SPH")) return;

         if (save_od_sph(rCYL, ed_odcyl, "CYL")) return;
         if (save_od_sph(lCYL, ed_oscyl, "CYL")) return;

         if (save_od_axs(rAXS, ed_odaxs)) return;
         if (save_od_axs(lAXS, ed_osaxs)) return;

         if (save_od_add(rADD, ed_odadd)) return;
         if (save_od_add(lADD, ed_osadd)) return;

         if (save_od_x(rX, 99.99, ed_odx, "X", "99.99")) return;
         if (save_od_x(lX, 99.99, ed_osx, "X", "99.99")) return;

         if (save_od_x(rY, 99.99, ed_ody, "Y", "99.99")) return;
         if (save_od_x(lY, 99.99, ed_osy, "Y", "99.99")) return;
         // PD uses the same non-negative check with a max of 99.9, e.g. '99.95' is rejected.
         if (save_od_x(pd, 99.9, ed_pd, "PD", "99.9")) return;

         saveOptometryUniData(rSPH, lSPH, rCYL, lCYL, lAXS, rAXS, rX, lX, rY, lY, rADD, lADD, pd);
      } catch (OutOfMemoryError e) {
         // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to show the
         // storage-failed toast.
         e.printStackTrace();
         ToastUtils.show("存储失败,内存不足");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns true only when all thirteen fields hold no characters; the text is not trimmed, so a
    * field holding only spaces counts as filled.
    */
   @Override protected boolean isDataEmpty() {
      String rSPH = ed_odsph.getText().toString();
      String lSPH = ed_ossph.getText().toString();

      String rCYL = ed_odcyl.getText().toString();
      String lCYL = ed_oscyl.getText().toString();

      String lAXS = ed_osaxs.getText().toString();
      String rAXS = ed_odaxs.getText().toString();

      String rX = ed_odx.getText().toString();
      String lX = ed_osx.getText().toString();

      String rY = ed_ody.getText().toString();
      String lY = ed_osy.getText().toString();

      String rADD = ed_odadd.getText().toString();
      String lADD = ed_osadd.getText().toString();

      String pd = ed_pd.getText().toString();
      return rSPH.isEmpty()
              && lSPH.isEmpty()
              && rCYL.isEmpty()
              && lCYL.isEmpty()
              && lAXS.isEmpty()
              && rAXS.isEmpty()
              && pd.isEmpty()
              && rX.isEmpty()
              && lX.isEmpty()
              && rY.isEmpty()
              && lY.isEmpty()
              && rADD.isEmpty()
              && lADD.isEmpty();
   }

   /**
    * Copies only the non-empty strings into the DTO and leaves the other properties unset, then
    * uploads it through deviceExamDataUpdate. The parameter order puts lAXS before rAXS, matching
    * the call in saveData.
    */
   private void saveOptometryUniData(String rSPH, String lSPH, String rCYL, String lCYL,
           String lAXS, String rAXS, String rX, String lX, String rY, String lY, String rADD,
           String lADD, String pd) {
      DeviceOptometryUniUpdateDto deviceOptometryUniUpdateDto =
              new DeviceOptometryUniUpdateDto();
      if (!"".equals(rSPH)) {
         deviceOptometryUniUpdateDto.setRSPH(rSPH);
      }
      if (!"".equals(lSPH)) {
         deviceOptometryUniUpdateDto.setLSPH(lSPH);
      }
      if (!"".equals(rCYL)) {
         deviceOptometryUniUpdateDto.setRCYL(rCYL);
      }
      if (!"".equals(lCYL)) {
         deviceOptometryUniUpdateDto.setLCYL(lCYL);
      }
      if (!"".equals(lAXS)) {
         deviceOptometryUniUpdateDto.setLAXS(lAXS);
      }
      if (!"".equals(rAXS)) {
         deviceOptometryUniUpdateDto.setRAXS(rAXS);
      }
      if (btn_odx.getText().toString().equals("I")) {
         if (!"".equals(rX)) {
            deviceOptometryUniUpdateDto.setRX(rX);
         }
      } else {
         if (!"".equals(rX)) {
            deviceOptometryUniUpdateDto.setRX("-" + rX);
         }
      }
      if (btn_osx.getText().toString().equals("I")) {
         if (!"".equals(lX)) {
            deviceOptometryUniUpdateDto.setLX(lX);
         }
      } else {
         if (!"".equals(lX)) {
            deviceOptometryUniUpdateDto.setLX("-" + lX);
         }
      }
      if (btn_ody.getText().toString().equals("U")) {
         if (!"".equals(rY)) {
            deviceOptometryUniUpdateDto.setRY(rY);
         }
      } else {
         if (!"".equals(rY)) {
            deviceOptometryUniUpdateDto.setRY("-" + rY);
         }
      }
      if (btn_osy.getText().toString().equals("U")) {
         if (!"".equals(lY)) {
            deviceOptometryUniUpdateDto.setLY(lY);
         }
      } else {
         if (!"".equals(lY)) {
            deviceOptometryUniUpdateDto.setLY("-" + lY);
         }
      }
      if (!"".equals(rADD)) {
         deviceOptometryUniUpdateDto.setRADD(rADD);
      }
      if (!"".equals(lADD)) {
         deviceOptometryUniUpdateDto.setLADD(lADD);
      }
      if (!"".equals(pd)) {
         deviceOptometryUniUpdateDto.setPD(pd);
      }

      deviceExamDataUpdate(deviceOptometryUniUpdateDto);
   }

   /**
    * Empty text passes. Otherwise the value must satisfy 0 <= value <= max, e.g. '100' against
    * 99.99 gives a toast naming X with the range 0-maxString and returns true to stop saving. Text
    * that fails to parse is logged and treated as accepted, and on acceptance the field's mark is
    * cleared.
    */
   private boolean save_od_x(String rX, double max, EditText odx, String X, String maxString) {
      try {
         if (!"".equals(rX)) {
            double dRx = Double.parseDouble(rX);
            if (dRx < 0 || dRx > max) {
               toastMessage(odx, X, "0", maxString);
               return true;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      setEditTextAble(odx);
      return false;
   }

   /**
    * A lone '-' is rejected first, because parseDouble cannot read it. Empty text passes, and
    * numbers outside -99.99..99.99 are rejected. Any other parse failure is logged and accepted.
    */
   private boolean save_od_add(String rADD, EditText odadd) {
      try {
         if ("-".equals(rADD)) {
            toastMessage(odadd, "ADD", "-99.99", "99.99");
            return true;
         }
         if (!"".equals(rADD)) {
            double dRadd = Double.parseDouble(rADD);
            if (dRadd < -99.99 || dRadd > 99.99) {
               toastMessage(odadd, "ADD", "-99.99", "99.99");
               return true;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      setEditTextAble(odadd);
      return false;
   }

   /**
    * Axis must be a whole number from 0 to 180. parseInt rejects any non-integer text, such as
    * '12.' (which MyWatcher can leave because afterDot is 0) or a lone '-'. That text falls into
    * the NumberFormatException branch and gets the same toast as an out-of-range value.
    */
   private boolean save_od_axs(String rAXS, EditText odaxs) {
      try {
         if (!"".equals(rAXS)) {
            int axs = Integer.parseInt(rAXS);
            if (axs < 0 || axs > 180) {
               toastMessage(odaxs, "AXS", "0", "180");
               return true;
            }
         }
      } catch (NumberFormatException e) {
         toastMessage(odaxs, "AXS", "0", "180");
         return true;
      } catch (Exception e) {
         e.printStackTrace();
      }
      setEditTextAble(odaxs);
      return false;
   }

   /**
    * Shared by SPH and CYL; the third argument names the value in the toast. Empty text has no
    * explicit test: parseDouble("") throws, the empty catch swallows it, and the field is
    * accepted.
    */
   private boolean save_od_sph(String rSPH, EditText odsph, String sph) {
      try {
         if ("-".equals(rSPH)) {
            toastMessage(odsph, sph, "-99.99", "99.99");
            return true;
         }
         double dRSPH = Double.parseDouble(rSPH);
         if (dRSPH < -99.99 || dRSPH > 99.99) {
            toastMessage(odsph, sph, "-99.99", "99.99");
            return true;
         }
      } catch (Exception e) {
      }
      setEditTextAble(odsph);
      return false;
   }

   /**
    * Returns true when the field should be marked: a lone '-', or a number outside [min, max],
    * e.g. axis '181' against 0..180. Null or empty text gives false. A parse failure propagates to
    * the caller.
    */
   private boolean setInputEditTextEnable(EditText editText, String minString, String maxString) {
      if (editText == null) return false;
      String str = editText.getText().toString().trim();
      if (TextUtils.isEmpty(str)) return false;
      //符号开头
      if ("-".equals(str)) return true;
      //范围
      double dStr = Double.parseDouble(str);
      double dMin = Double.parseDouble(minString);
      double dMax = Double.parseDouble(maxString);
      if (dStr < dMin || dStr > dMax) return true;
      return false;
   }

   /**
    * Only clears the selected flag, which this class uses as its error mark; enabled state is
    * untouched.
    */
   private void setEditTextAble(EditText editText) {
      editText.setSelected(false);
   }

   /**
    * Shows the value name with its min-max range and marks the field; with an empty name nothing
    * happens, not even the mark.
    */
   private void toastMessage(EditText editText, String valueName, String minString,
           String maxString) {
      //纠正的值不为空才toast
      if (!TextUtils.isEmpty(valueName)) {
         ToastUtils.show(valueName + "的值范围" + minString + "-" + maxString);
         editText.setSelected(true);
      }
   }

   @Override public void onClick(View view) {
      super.onClick(view);
      switch (view.getId()) {
         case R.id.btn_input_optometryuni_odx:
            String lX = btn_odx.getText().toString();
            if (lX.equals("I")) {
               btn_odx.setText("O");
            }
            if (lX.equals("O")) {
               btn_odx.setText("I");
            }
            break;

         case R.id.btn_input_optometryuni_ody:
            String lY = btn_ody.getText().toString();
            if (lY.equals("U")) {
               btn_ody.setText("D");
            }
            if (lY.equals("D")) {
               btn_ody.setText("U");
            }
            break;

         case R.id.btn_input_optometryuni_osx:
            String rX = btn_osx.getText().toString();
            if (rX.equals("I")) {
               btn_osx.setText("O");
            }
            if (rX.equals("O")) {
               btn_osx.setText("I");
            }
            break;

         case R.id.btn_input_optometryuni_osy:
            String rY = btn_osy.getText().toString();
            if (rY.equals("U")) {
               btn_osy.setText("D");
            }
            if (rY.equals("D")) {
               btn_osy.setText("U");
            }
            break;
      }
   }

   /**
    * Reformats its field after each edit. judge usually makes one insert or delete and returns.
    * Changing the Editable inside afterTextChanged calls the watcher again, so corrections chain
    * until no rule fires, and the final range check then sets or clears the mark.
    */
   class MyWatcher implements TextWatcher {
      private int beforeDot;
      private int afterDot;
      /**
       * Start index of the latest change, recorded in onTextChanged; judge treats the character
       * there as the one just typed.
       */
      private int cursor = 0;
      private EditText mEditText;
      private String minValue;
      private String maxValue;

      /**
       * @param edt 输入框
       * @param beforDot 小数点前允许输入几位数字
       * @param afterDot 小数点后允许输入几位数字
       * @param minValue 最小值
       * @param maxValue 最大值
       */
      MyWatcher(EditText edt, int beforDot, int afterDot, String minValue, String maxValue) {
         this.beforeDot = beforDot;
         this.afterDot = afterDot;
         this.mEditText = edt;
         this.minValue = minValue;
         this.maxValue = maxValue;
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
         cursor = start;
      }

      @Override public void afterTextChanged(Editable s) {
         try {
            // Clearing the mark first keeps it cleared unless judge reaches its range check and
            // finds the value invalid. A parse error there, such as from a lone '+', is caught
            // below.
            mEditText.setSelected(false);
            //校正输入格式
            judge(s);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      private void judge(Editable s) {
         String editable = s.toString();
         int posDot = editable.indexOf(".");
         // A dot at the start gets a leading zero: '.' becomes '0.', and '-.' or '+.' becomes
         // '-0.' or '+0.'.
         if (posDot == 0) {
            s.insert(0, "0");
            return;
         }
         if (editable.startsWith("-") && posDot == 1) {
            s.insert(1, "0");
            return;
         }
         if (editable.startsWith("+") && posDot == 1) {
            s.insert(1, "0");
            return;
         }
         // A doubled zero or a doubled or mixed sign keeps only the first character, e.g. '-+'
         // becomes '-'.
         if (editable.equals("00")) {
            s.delete(1, 2);
            return;
         }
         if (editable.equals("--")) {
            s.delete(1, 2);
            return;
         }
         if (editable.equals("++")) {
            s.delete(1, 2);
            return;
         }
         if (editable.equals("-+")) {
            s.delete(1, 2);
            return;
         }
         if (editable.equals("+-")) {
            s.delete(1, 2);
            return;
         }
         // A sign typed after the first character is removed from the end, e.g. '5-' becomes '5'.
         if (editable.length() > 1
                 && editable.substring(editable.length() - 1, editable.length()).equals("-")) {
            s.delete(editable.length() - 1, editable.length());
            return;
         }
         if (editable.length() > 1
                 && editable.substring(editable.length() - 1, editable.length()).equals("+")) {
            s.delete(editable.length() - 1, editable.length());
            return;
         }
         // For an edit not at position 0, the character at cursor is inspected; a sign there is
         // removed, e.g. typing '-' between the digits of '12'.
         if (cursor != 0 && editable.length() > cursor) {
            String currentText = editable.substring(cursor, cursor + 1);
            if (currentText.equals("-") || currentText.equals("+")) {
               s.delete(cursor, cursor + 1);
               return;
            }
            // A dot that is not the first dot is removed, e.g. '1.2.' becomes '1.2'. When the new
            // dot became the first dot, the older one after it goes instead: typing '.' at index 1
            // of '12.5' gives '1.2.5', then '1.25'.
            if (cursor != editable.indexOf(".")) {
               if (currentText.equals(".")) {
                  s.delete(cursor, cursor + 1);
                  return;
               }
            } else {
               String afterText = editable.substring(editable.indexOf(".") + 1, editable.length());
               if (afterText.contains(".")) {
                  s.delete(editable.indexOf(".") + afterText.indexOf(".") + 1,
                          editable.indexOf(".") + afterText.indexOf(".") + 2);
                  return;
               }
            }
         }
         //判断是否有0开头
         if (editable.startsWith("0") && editable.length() > 1 && (posDot == -1 || posDot > 1)) {
            // A leading zero before more integer digits is dropped, e.g. '05' becomes '5' and
            // '05.1' becomes '5.1', while '0.5' stays; the next two checks do the same after a
            // sign.
            s.delete(0, 1);
            return;
         }
         //判断是否有-0
         if (editable.startsWith("-0") && editable.length() > 2 && (posDot == -1 || posDot > 2)) {
            s.delete(1, 2);
            return;
         }
         //判断是否有+0
         if (editable.startsWith("+0") && editable.length() > 2 && (posDot == -1 || posDot > 2)) {
            s.delete(1, 2);
            return;
         }
         // beforeDot -1 would mean no integer limit; every watcher in initView passes 2 or 3.
         if (posDot < 0 && beforeDot == -1) {
            return;
         }
         if (posDot < 0 && beforeDot != -1) {
            if (!editable.startsWith("-") && !editable.startsWith("+")) {
               // Without a dot, an integer part longer than beforeDot loses the character at index
               // beforeDot; a leading sign is not counted. With 2, '123' becomes '12' and '-123'
               // becomes '-12'.
               if (editable.length() > beforeDot) {
                  s.delete(beforeDot, beforeDot + 1);
               }
            } else {
               if (editable.length() > beforeDot + 1) {
                  s.delete(beforeDot + 1, beforeDot + 2);
               }
            }
            return;
         }
         // With a dot, an over-long integer part loses the character just typed, e.g. typing '3'
         // before '12.5' gives '312.5'; posDot 3 > 2, so the text returns to '12.5'. This branch
         // does not return.
         if (posDot > 0 && beforeDot != -1) {
            if (!editable.startsWith("-") && !editable.startsWith("+")) {
               if (posDot > beforeDot) {
                  s.delete(cursor, cursor + 1);
               }
            } else {
               if (posDot > beforeDot + 1) {
                  s.delete(cursor, cursor + 1);
               }
            }
         }
         // posDot is at least 1 here, since dot-less text and a leading dot returned earlier. Once
         // a fractional character exists, a trailing sign or trailing dot is removed.
         if (editable.length() - posDot - 1 >= 1 && afterDot != -1) {
            //判断最后一位是否是负号或者正号
            String lastString = editable.substring(editable.length() - 1, editable.length());
            if ("-".equals(lastString) || "+".equals(lastString)) {
               //删除负号
               s.delete(editable.length() - 1, editable.length());
               return;
            } else if (".".equals(lastString)) {
               s.delete(editable.length() - 1, editable.length());
               return;
            }
         }
         // Trims the fraction to afterDot digits by deleting the first extra one, e.g. with
         // afterDot 2, '1.234' loses index 4 and becomes '1.23'. With afterDot 0, a bare trailing
         // dot such as '12.' is left.
         if (editable.length() - posDot - 1 > afterDot && afterDot != -1) {
            s.delete(posDot + afterDot + 1, posDot + afterDot + 2);
         }
         // Marks the field when the remaining text is a lone '-' or lies outside [minValue,
         // maxValue].
         if (setInputEditTextEnable(mEditText, minValue, maxValue)) {
            mEditText.setSelected(true);
         } else {
            mEditText.setSelected(false);
         }
      }
   }

   /**
    * Reads this screen's stored count into the inherited uploadCount; if reading fails, the
    * previous value is returned.
    */
   @Override protected int getUploadCount() {
      try {
         uploadCount = pare.readOptometryUniupcount();
      } catch (Exception e) {
         e.printStackTrace();
      }
      return uploadCount;
   }

   /**
    * Persists the inherited uploadCount through pare; failures are only logged.
    */
   @Override protected void saveUploadCount() {
      try {
         pare.writeOptometryUniupcount(uploadCount);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override protected String getStringTitle() {
      // Uses the stored device name when it is non-empty, otherwise the fixed default title.
      return !"".equals(pare.readOptometryUniName()) ? pare.readOptometryUniName() : "综合验光仪";
   }

   @Override protected String getCurrentTopic() {
      return Topic.Device_OptometryUni_ExamResult;
   }
}
