/*
 * Holds an alias string and an integer control ID as one serializable value, with plain getters
 * and setters and no checks on either field.
 */
package com.sk.ui.views.grid;

import java.io.Serializable;

public class SKGridAdvancedQueryItem implements Serializable {

  private String _strAlias;
  private int    _nCtrlID;

  public String get_strAlias() {
    return _strAlias;
  }

  public void set_strAlias(String _strAlias) {
    this._strAlias = _strAlias;
  }

  public int get_nCtrlID() {
    return _nCtrlID;
  }

  public void set_nCtrlID(int _nCtrlID) {
    this._nCtrlID = _nCtrlID;
  }
}
