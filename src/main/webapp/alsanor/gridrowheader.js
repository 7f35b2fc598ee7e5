// The row headers of the multi edit grid (alsanor.widgets.GridRowHeader) use the grid object of
// multieditgrid.js (g_grid.autofitRow); nothing more is needed on the page.
