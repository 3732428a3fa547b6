/*
 * Binds the report item layout to eight boolean flags and a report, turning the flags into the
 * visibility of its labels, icons and overlays. Each setter stores its value, sets its own bit in
 * mDirtyFlags under the object lock and requests a rebind. executeBindings later takes and clears
 * those bits and updates only the views whose inputs changed. invalidateAll sets a bit that passes
 * every check, so the constructor's call makes the first pass set every bound view. Instances come
 * from the static inflate and bind methods, which check the root view's tag before building the
 * binding.
 */
package com.dalsaren.clashot.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.models.Report;

public class ViewReportBinding extends ViewDataBinding {
  /**
   * No included layouts, so mapBindings gets null here.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps view ids to slots 13 to 17 of the bindings array; these views are found by id rather than
   * by binding tag and are exposed as fields but never updated by executeBindings.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.reports_grid_item_image, 13);
    sViewsWithIds.put(R.id.report_status_image_view, 14);
    sViewsWithIds.put(R.id.report_grid_bottom_progress_value, 15);
    sViewsWithIds.put(R.id.report_grid_bottom_progress, 16);
    sViewsWithIds.put(R.id.error_text_view, 17);
  }
  // views
  @NonNull
  public final android.widget.FrameLayout deleteMark;
  @NonNull
  public final android.support.v7.widget.AppCompatTextView earnedLabel;
  @NonNull
  public final android.support.v7.widget.AppCompatTextView earnedTextView;
  @NonNull
  public final android.support.v7.widget.AppCompatTextView errorTextView;
  @NonNull
  public final android.widget.FrameLayout llProgress;
  @NonNull
  public final android.support.v7.widget.AppCompatTextView loadedLabel;
  @NonNull
  public final android.support.v7.widget.AppCompatTextView loadedTextView;
  /**
   * Root layout of the item, held in slot 0; it has no bound attribute but its tag is cleared like
   * the other tagged views.
   */
  @NonNull
  private final android.support.constraint.ConstraintLayout mboundView0;
  @NonNull
  public final android.support.v7.widget.AppCompatTextView purchasesTextView;
  @NonNull
  public final android.widget.ProgressBar reportGridBottomProgress;
  @NonNull
  public final android.widget.TextView reportGridBottomProgressValue;
  @NonNull
  public final android.support.v7.widget.AppCompatImageView reportStatusImageView;
  @NonNull
  public final android.support.v7.widget.AppCompatImageView reportsGridItemImage;
  @NonNull
  public final android.support.v7.widget.AppCompatImageView reportsWarningIcon;
  @NonNull
  public final android.support.v7.widget.AppCompatTextView salesLabel;
  @NonNull
  public final android.support.v7.widget.AppCompatTextView statusLabel;
  @NonNull
  public final android.support.v7.widget.AppCompatTextView statusTextView;
  @NonNull
  public final android.widget.FrameLayout thumbArea;
  // variables
  @Nullable
  private boolean mChecked;
  @Nullable
  private boolean mDeleteMode;
  @Nullable
  private boolean mGridMode;
  @Nullable
  private boolean mLocalReport;
  @Nullable
  private boolean mWarning;
  @Nullable
  private boolean mEarnedVisible;
  @Nullable
  private boolean mSalesVisible;
  @Nullable
  private Report mReport;
  @Nullable
  private boolean mUploading;
  // low bits mark changed variables, 0x200 forces a full rebind
  private long mDirtyFlags = -1L;

  public ViewReportBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // The 18 slots are filled from tagged views at 0 to 12 and from the ids in sViewsWithIds at 13
    // to 17, so each cast below must match the view type at that slot in the layout.
    final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
    this.deleteMark = (android.widget.FrameLayout) bindings[12];
    this.deleteMark.setTag(null);
    this.earnedLabel = (android.support.v7.widget.AppCompatTextView) bindings[10];
    this.earnedLabel.setTag(null);
    this.earnedTextView = (android.support.v7.widget.AppCompatTextView) bindings[11];
    this.earnedTextView.setTag(null);
    // Id-mapped views such as this one have no binding tag to clear, unlike the tagged views
    // around them.
    this.errorTextView = (android.support.v7.widget.AppCompatTextView) bindings[17];
    this.llProgress = (android.widget.FrameLayout) bindings[3];
    this.llProgress.setTag(null);
    this.loadedLabel = (android.support.v7.widget.AppCompatTextView) bindings[4];
    this.loadedLabel.setTag(null);
    this.loadedTextView = (android.support.v7.widget.AppCompatTextView) bindings[5];
    this.loadedTextView.setTag(null);
    this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.purchasesTextView = (android.support.v7.widget.AppCompatTextView) bindings[9];
    this.purchasesTextView.setTag(null);
    this.reportGridBottomProgress = (android.widget.ProgressBar) bindings[16];
    this.reportGridBottomProgressValue = (android.widget.TextView) bindings[15];
    this.reportStatusImageView = (android.support.v7.widget.AppCompatImageView) bindings[14];
    this.reportsGridItemImage = (android.support.v7.widget.AppCompatImageView) bindings[13];
    this.reportsWarningIcon = (android.support.v7.widget.AppCompatImageView) bindings[2];
    this.reportsWarningIcon.setTag(null);
    this.salesLabel = (android.support.v7.widget.AppCompatTextView) bindings[8];
    this.salesLabel.setTag(null);
    this.statusLabel = (android.support.v7.widget.AppCompatTextView) bindings[6];
    this.statusLabel.setTag(null);
    this.statusTextView = (android.support.v7.widget.AppCompatTextView) bindings[7];
    this.statusTextView.setTag(null);
    this.thumbArea = (android.widget.FrameLayout) bindings[1];
    this.thumbArea.setTag(null);
    setRootTag(root);
    // Ensures the first executeBindings pass applies every visibility rule even if no setter is
    // ever called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces rather than ORs the flags; 0x200 is part of every mask tested in executeBindings
      // (0x203, 0x204, 0x218, 0x22c, 0x24c, 0x308), so the next pass recomputes all views.
      mDirtyFlags = 0x200L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including the initial -1 or the 0x200 full-rebind bit, counts as pending
      // until executeBindings clears the field.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids must match the ones each setter passes to notifyPropertyChanged; an unknown id returns
    // false. A null value for a boolean id throws NullPointerException when unboxed, and a wrong
    // type throws ClassCastException.
    if (4 == variableId) {
      setChecked((boolean) variable);
    }
    else if (5 == variableId) {
      setDeleteMode((boolean) variable);
    }
    else if (7 == variableId) {
      setGridMode((boolean) variable);
    }
    else if (10 == variableId) {
      setLocalReport((boolean) variable);
    }
    else if (13 == variableId) {
      setWarning((boolean) variable);
    }
    else if (6 == variableId) {
      setEarnedVisible((boolean) variable);
    }
    else if (11 == variableId) {
      setSalesVisible((boolean) variable);
    }
    else if (2 == variableId) {
      setReport((Report) variable);
    }
    else if (12 == variableId) {
      setUploading((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Same pattern for every boolean setter below: store, set the variable's bit (checked 0x1,
   * deleteMode 0x2, gridMode 0x4, localReport 0x8, warning 0x10, earnedVisible 0x20, salesVisible
   * 0x40, uploading 0x100), notify observers, then schedule executeBindings.
   */
  public void setChecked(boolean Checked) {
    this.mChecked = Checked;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  public boolean getChecked() {
    return this.mChecked;
  }
  public void setDeleteMode(boolean DeleteMode) {
    this.mDeleteMode = DeleteMode;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  public boolean getDeleteMode() {
    return this.mDeleteMode;
  }
  public void setGridMode(boolean GridMode) {
    this.mGridMode = GridMode;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  public boolean getGridMode() {
    return this.mGridMode;
  }
  public void setLocalReport(boolean LocalReport) {
    this.mLocalReport = LocalReport;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }
  public boolean getLocalReport() {
    return this.mLocalReport;
  }
  public void setWarning(boolean Warning) {
    this.mWarning = Warning;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }
  public boolean getWarning() {
    return this.mWarning;
  }
  public void setEarnedVisible(boolean EarnedVisible) {
    this.mEarnedVisible = EarnedVisible;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  public boolean getEarnedVisible() {
    return this.mEarnedVisible;
  }
  public void setSalesVisible(boolean SalesVisible) {
    this.mSalesVisible = SalesVisible;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  public boolean getSalesVisible() {
    return this.mSalesVisible;
  }
  /**
   * Only stores the report for getReport; it sets no dirty bit and requests no rebind, and
   * executeBindings reads nothing from it.
   */
  public void setReport(@Nullable Report Report) {
    this.mReport = Report;
  }
  @Nullable
  public Report getReport() {
    return this.mReport;
  }
  public void setUploading(boolean Uploading) {
    this.mUploading = Uploading;
    synchronized(this) {
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  public boolean getUploading() {
    return this.mUploading;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The binding registers no observable fields (super receives 0), so no field change ever
    // triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock, so a setter called during this pass sets fresh bits
      // that schedule a later pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean checked = false;
    boolean deleteModeCheckedBooleanFalse = false;
    boolean deleteMode = false;
    int deleteModeCheckedBooleanFalseViewVISIBLEViewGONE = 0;
    boolean gridModeEarnedVisibleBooleanFalse = false;
    boolean gridMode = false;
    boolean gridModeValue = false;
    int gridModeViewGONEViewVISIBLE = 0;
    boolean localReport = false;
    boolean gridModeSalesVisibleBooleanFalse = false;
    boolean warning = false;
    boolean localReportNegated = false;
    boolean warningLocalReportBooleanFalse = false;
    int warningLocalReportBooleanFalseViewVISIBLEViewGONE = 0;
    boolean earnedVisible = false;
    boolean salesVisible = false;
    boolean uploading = false;
    boolean uploadingLocalReportBooleanFalse = false;
    int uploadingLocalReportBooleanFalseViewVISIBLEViewGONE = 0;
    boolean gridModeEarnedVisibleBooleanFalseLocalReportBooleanFalse = false;
    int gridModeEarnedVisibleBooleanFalseLocalReportBooleanFalseViewVISIBLEViewGONE = 0;
    boolean gridModeSalesVisibleBooleanFalseLocalReportBooleanFalse = false;
    int gridModeSalesVisibleBooleanFalseLocalReportBooleanFalseViewVISIBLEViewGONE = 0;

    // All fields are read on every pass; the flag masks decide which results are computed and
    // applied.
    checked = mChecked;
    deleteMode = mDeleteMode;
    gridModeValue = mGridMode;
    localReport = mLocalReport;
    warning = mWarning;
    earnedVisible = mEarnedVisible;
    salesVisible = mSalesVisible;
    uploading = mUploading;

    // Mask 0x203 covers full rebind, checked and deleteMode. Example: deleteMode true and checked
    // true give VISIBLE for deleteMark; deleteMode false gives GONE whatever checked is.
    if ((dirtyFlags & 0x203L) != 0) {
      if ((dirtyFlags & 0x203L) != 0) {
        if(deleteMode) {
          // Bits above 0x200 only mark which branch was taken in the local copy; they never reach
          // mDirtyFlags, and only the check before localReportNegated reads any of them.
          dirtyFlags |= 0x8000000L;
        } else {
          dirtyFlags |= 0x4000000L;
        }
      }
      deleteModeCheckedBooleanFalse = deleteMode ? checked : false;
      if((dirtyFlags & 0x203L) != 0) {
        if(deleteModeCheckedBooleanFalse) {
          dirtyFlags |= 0x80000000L;
        } else {
          dirtyFlags |= 0x40000000L;
        }
      }
      deleteModeCheckedBooleanFalseViewVISIBLEViewGONE = deleteModeCheckedBooleanFalse ? View.VISIBLE : View.GONE;
    }
    // 0x26c is the union of the grid, earned, sales, localReport and full-rebind bits, since
    // gridMode feeds all three of the following blocks.
    if ((dirtyFlags & 0x26cL) != 0) {
      if ((dirtyFlags & 0x204L) != 0) {
        if(gridModeValue) {
          dirtyFlags |= 0x200000000L;
        } else {
          dirtyFlags |= 0x100000000L;
        }
      }
      // earned and sales figures are only shown outside grid mode
      gridMode = !gridModeValue;
      if ((dirtyFlags & 0x204L) != 0) {
        gridModeViewGONEViewVISIBLE = gridModeValue ? View.GONE : View.VISIBLE;
      }
    }
    // Earned block depends on gridMode, localReport and earnedVisible (mask 0x22c).
    if ((dirtyFlags & 0x22cL) != 0) {
      if ((dirtyFlags & 0x22cL) != 0) {
        if(gridMode) {
          dirtyFlags |= 0x800L;
        } else {
          dirtyFlags |= 0x400L;
        }
      }
      gridModeEarnedVisibleBooleanFalse = gridMode ? earnedVisible : false;
      if ((dirtyFlags & 0x22cL) != 0) {
        if(gridModeEarnedVisibleBooleanFalse) {
          dirtyFlags |= 0x800000000L;
        } else {
          dirtyFlags |= 0x400000000L;
        }
      }
    }
    // Sales block uses the same rule as earned but with salesVisible (mask 0x24c).
    if ((dirtyFlags & 0x24cL) != 0) {
      if ((dirtyFlags & 0x24cL) != 0) {
        if(gridMode) {
          dirtyFlags |= 0x80000L;
        } else {
          dirtyFlags |= 0x40000L;
        }
      }
      gridModeSalesVisibleBooleanFalse = gridMode ? salesVisible : false;
      if ((dirtyFlags & 0x24cL) != 0) {
        if(gridModeSalesVisibleBooleanFalse) {
          dirtyFlags |= 0x200000L;
        } else {
          dirtyFlags |= 0x100000L;
        }
      }
    }
    // Only records the warning branch; the visibility itself is computed further down once
    // localReport is known.
    if ((dirtyFlags & 0x218L) != 0) {
      if ((dirtyFlags & 0x218L) != 0) {
        if(warning) {
          dirtyFlags |= 0x8000L;
        } else {
          dirtyFlags |= 0x4000L;
        }
      }
    }
    if ((dirtyFlags & 0x308L) != 0) {
      if ((dirtyFlags & 0x308L) != 0) {
        if(uploading) {
          dirtyFlags |= 0x20000L;
        } else {
          dirtyFlags |= 0x10000L;
        }
      }
    }
    // 0x800000000 and 0x200000 are set only when the earned or sales condition came out true, so
    // the negation is computed exactly when one of the two ternaries below reads it.
    if ((dirtyFlags & 0x800200000L) != 0) {
      localReportNegated = !localReport;
    }
    if ((dirtyFlags & 0x22cL) != 0) {
      // Example: gridMode false, earnedVisible true and localReport false give VISIBLE for both
      // earned views; setting localReport true turns them GONE.
      gridModeEarnedVisibleBooleanFalseLocalReportBooleanFalse = gridModeEarnedVisibleBooleanFalse ? localReportNegated : false;
      if ((dirtyFlags & 0x22cL) != 0) {
        if(gridModeEarnedVisibleBooleanFalseLocalReportBooleanFalse) {
          dirtyFlags |= 0x2000000L;
        } else {
          dirtyFlags |= 0x1000000L;
        }
      }
      gridModeEarnedVisibleBooleanFalseLocalReportBooleanFalseViewVISIBLEViewGONE = gridModeEarnedVisibleBooleanFalseLocalReportBooleanFalse ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x24cL) != 0) {
      gridModeSalesVisibleBooleanFalseLocalReportBooleanFalse = gridModeSalesVisibleBooleanFalse ? localReportNegated : false;
      if ((dirtyFlags & 0x24cL) != 0) {
        if(gridModeSalesVisibleBooleanFalseLocalReportBooleanFalse) {
          dirtyFlags |= 0x2000L;
        } else {
          dirtyFlags |= 0x1000L;
        }
      }
      gridModeSalesVisibleBooleanFalseLocalReportBooleanFalseViewVISIBLEViewGONE = gridModeSalesVisibleBooleanFalseLocalReportBooleanFalse ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x218L) != 0) {
      // Warning icon shows only when warning and localReport are both true; a warning on a report
      // that is not local stays hidden.
      warningLocalReportBooleanFalse = warning ? localReport : false;
      if ((dirtyFlags & 0x218L) != 0) {
        if(warningLocalReportBooleanFalse) {
          dirtyFlags |= 0x20000000L;
        } else {
          dirtyFlags |= 0x10000000L;
        }
      }
      warningLocalReportBooleanFalseViewVISIBLEViewGONE = warningLocalReportBooleanFalse ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x308L) != 0) {
      // Upload progress overlay likewise needs both uploading and localReport true.
      uploadingLocalReportBooleanFalse = uploading ? localReport : false;
      if ((dirtyFlags & 0x308L) != 0) {
        if(uploadingLocalReportBooleanFalse) {
          dirtyFlags |= 0x800000L;
        } else {
          dirtyFlags |= 0x400000L;
        }
      }
      uploadingLocalReportBooleanFalseViewVISIBLEViewGONE = uploadingLocalReportBooleanFalse ? View.VISIBLE : View.GONE;
    }
    // Each view is touched only when one of its inputs changed, so unrelated setter calls do not
    // reset its visibility.
    if ((dirtyFlags & 0x203L) != 0) {
      this.deleteMark.setVisibility(deleteModeCheckedBooleanFalseViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x22cL) != 0) {
      this.earnedLabel.setVisibility(gridModeEarnedVisibleBooleanFalseLocalReportBooleanFalseViewVISIBLEViewGONE);
      this.earnedTextView.setVisibility(gridModeEarnedVisibleBooleanFalseLocalReportBooleanFalseViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x308L) != 0) {
      this.llProgress.setVisibility(uploadingLocalReportBooleanFalseViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x204L) != 0) {
      this.loadedLabel.setVisibility(gridModeViewGONEViewVISIBLE);
      this.loadedTextView.setVisibility(gridModeViewGONEViewVISIBLE);
      this.statusLabel.setVisibility(gridModeViewGONEViewVISIBLE);
      this.statusTextView.setVisibility(gridModeViewGONEViewVISIBLE);
      // gridModeValue is passed as set, not negated, so the adapter sees true in grid mode while
      // the four labels above are hidden in that mode.
      com.dalsaren.clashot.ui.reports.ReportsAdapter.setConstrainReport(this.thumbArea, gridModeValue);
    }
    if ((dirtyFlags & 0x24cL) != 0) {
      this.purchasesTextView.setVisibility(gridModeSalesVisibleBooleanFalseLocalReportBooleanFalseViewVISIBLEViewGONE);
      this.salesLabel.setVisibility(gridModeSalesVisibleBooleanFalseLocalReportBooleanFalseViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x218L) != 0) {
      this.reportsWarningIcon.setVisibility(warningLocalReportBooleanFalseViewVISIBLEViewGONE);
    }
  }
  @NonNull
  public static ViewReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ViewReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates view_report and builds this binding through bind, so the tag check
    // below also applies here.
    return (ViewReportBinding)DataBindingUtil.<ViewReportBinding>inflate(inflater, com.dalsaren.clashot.R.layout.view_report, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ViewReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ViewReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflates without a parent and without attaching, then validates and binds the new root.
    return bind(inflater.inflate(com.dalsaren.clashot.R.layout.view_report, null, false), bindingComponent);
  }
  @NonNull
  public static ViewReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ViewReportBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The root must carry the layout's binding tag; any other view, including one with no tag, is
    // rejected before any binding is built.
    if (!"layout/view_report_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ViewReportBinding(bindingComponent, view);
  }
}
