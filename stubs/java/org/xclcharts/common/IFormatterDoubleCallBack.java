// Stand-in for the XCL-Charts library: formats a value label.
package org.xclcharts.common;

public interface IFormatterDoubleCallBack {
    String doubleFormatter(Double value);
}
