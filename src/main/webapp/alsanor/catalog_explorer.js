// The browser side of the catalog and organization explorers. An explorer sends each request
// (doit) to the explorers' server page in a hidden frame; the page answers with a script that
// fills the explorer's tree model (categories, items or users) and calls the explorer back as
// window.parent.CatalogExplorer[id]. The explorer shows the catalog's tree, the categories and
// items under a category opened, moves an item picked to another category, and switches a user
// of an organization on or off.

var CatalogExplorer = {};

// the search matches of an answer
function Item(id, name) { this.id = id; this.name = name; }
function Category(id, name) { this.id = id; this.name = name; }

function TreeModel() { this.all = {}; this.rootNode = null; }

TreeModel.prototype.getCategory = function (id) {
  if (!this.all[id])
    this.all[id] = {id: id, categories: [], items: [], nodes: [], security: {}, nbItems: 0, nbCats: 0,
                    addCategory: function (c) { if (c) this.categories.push(c); },
                    addItem: function (i) { this.items.push(i); }};
  return this.all[id];
};

TreeModel.prototype.newCategory = function (id, displayName, name, path, hasChildren) {
  var c = this.getCategory(id);
  c.displayName = displayName; c.name = name; c.path = path; c.hasChildren = hasChildren;
  return c;
};

TreeModel.prototype.newItem = function (id, displayName, name) {
  return {id: id, displayName: displayName, name: name, security: {}};
};

// the view of a category and of its categories: nodes numbered by the tree (eltId)
TreeModel.prototype.buildView = function (category) {
  var node = {eltId: ++TreeModel.lastId, obj: category, isExpanded: category.id == 0, children: []};
  category.nodes.push(node);
  TreeModel.nodes[node.eltId] = node;
  for (var i = 0; i < category.categories.length; i++)
    node.children.push(this.buildView(category.categories[i]));
  return node;
};
TreeModel.lastId = 0;
TreeModel.nodes = {};

function Tree(explorer) { this.explorer = explorer; this.rootNode = null; }

Tree.prototype.repaintChildren = function (nId) {
  var node = TreeModel.nodes[nId];
  node.children = [];
  for (var i = 0; i < node.obj.categories.length; i++)
    node.children.push(this.explorer.treeModel.buildView(node.obj.categories[i]));
  node.obj.isPopulated = true;
  if (!node.obj.overflow) node.obj.nbItems = node.obj.items.length;
  node.isExpanded = true;
  this.explorer.paint();
};

function CtgExplorer(id, ctgId, ctgName, div) {
  this.id = id; this.ctgId = ctgId; this.ctgName = ctgName; this.ctrId = -1; this.verId = 999999999;
  this.div = div; this.security = {}; this.picked = null;
  var explorer = this;
  this.conf = {
    setVersions: function (v) { explorer.versions = v; },
    setTrees: function (t) { explorer.trees = t; },
    init: function (versions, selections, trees) { explorer.versions = versions; explorer.trees = trees; },
    refresh: function () {}
  };
  this.search = {disableItemSearch: function () {}};
  CatalogExplorer[id] = this;
}

// the requests go one after the other: the session's context serves one at a time
CtgExplorer.prototype.request = function (doit, params) {
  this.queue = this.queue || [];
  this.queue.push([doit, params]);
  if (this.queue.length == 1) this.send();
};

CtgExplorer.prototype.send = function () {
  var doit = this.queue[0][0], params = this.queue[0][1], explorer = this;
  var url = '/pages/catalog_explorer_server.jsp?doit=' + doit + '&ctgExplorerId=' + encodeURIComponent(this.id)
            + '&ctgId=' + this.ctgId + '&ctrId=' + this.ctrId + '&verId=' + this.verId;
  if (this.ctgId == -1) url += '&ctgName=' + encodeURIComponent(this.ctgName);
  for (var n in params) url += '&' + n + '=' + encodeURIComponent(params[n]);
  var frame = document.createElement('iframe');
  frame.style.display = 'none';
  frame.onload = function () {
    setTimeout(function () { frame.parentNode.removeChild(frame); }, 0);
    explorer.queue.shift();
    if (explorer.queue.length > 0) explorer.send();
  };
  frame.src = url;
  document.body.appendChild(frame);
};

CtgExplorer.prototype.open = function () {
  if (this.ctgId != -1) this.request('renderConfiguration', {});
  this.request('displayTree', {});
};

CtgExplorer.prototype.newTree = function () { this.treeModel = new TreeModel(); this.tree = new Tree(this); };
CtgExplorer.prototype.setTree = function (tree) { this.tree = tree; this.paint(); };
CtgExplorer.prototype.showError = function (s) { this.message = s; this.paint(); };
CtgExplorer.prototype.destroy = function () { this.destroyed = true; this.paint(); };

// the categories and items of a category, asked again from the server
CtgExplorer.prototype.browse = function (category) {
  var node = category.nodes[category.nodes.length - 1];
  category.categories = []; category.items = []; category.overflow = false;
  this.request('browseCategory', {catId: category.id, nid: node.eltId});
};

CtgExplorer.prototype.toggle = function (eltId) {
  var node = TreeModel.nodes[eltId];
  if (!node.isExpanded && !node.obj.isPopulated) { this.browse(node.obj); return false; }
  node.isExpanded = !node.isExpanded;
  this.paint();
  return false;
};

CtgExplorer.prototype.pick = function (itemId, catId) { this.picked = {itemId: itemId, catId: catId}; this.paint(); return false; };

CtgExplorer.prototype.moveHere = function (catId) {
  this.request('moveItem', {itemId: this.picked.itemId, srcCatId: this.picked.catId, dstCatId: catId,
                            srcCtrId: this.ctrId, dstCtrId: this.ctrId});
  this.picked = null;
  return false;
};

CtgExplorer.prototype.setUserActive = function (itemId, catId, active) {
  this.request('setUserActive', {itemId: itemId, catId: catId, active: active});
  return false;
};

CtgExplorer.prototype.onItemMove = function (itemId, oldCatId, newCatId, srcExplorerId, err) {
  if (err) { this.showError(err); return; }
  this.message = '';
  this.browse(this.treeModel.getCategory(oldCatId));
  this.browse(this.treeModel.getCategory(newCatId));
};

CtgExplorer.prototype.onSetUserActive = function (itemId, catId, active, err) {
  var items = this.treeModel.getCategory(catId).items;
  for (var i = 0; i < items.length; i++)
    if (items[i].id == itemId) items[i].isDisabled = (active != 'Y');
  this.message = err;
  this.paint();
};

CtgExplorer.prototype.paint = function () {
  if (this.destroyed) { this.div.innerHTML = '<p class="widget_error">' + escapeHtml(this.message) + '</p>'; return; }
  var html = this.message ? '<p class="widget_error">' + escapeHtml(this.message) + '</p>' : '';
  if (this.picked) html += '<p>Moving: choose the category to move it to.</p>';
  if (this.tree && this.tree.rootNode) html += this.paintNodes(this.tree.rootNode.children);
  this.div.innerHTML = html;
};

CtgExplorer.prototype.paintNodes = function (nodes) {
  var call = "CatalogExplorer['" + this.id + "']";
  var html = '<ul>';
  for (var i = 0; i < nodes.length; i++) {
    var node = nodes[i], cat = node.obj;
    html += '<li><a href="#" onclick="return ' + call + '.toggle(' + node.eltId + ')">' + (node.isExpanded ? '[-]' : '[+]') + '</a> '
            + escapeHtml(cat.displayName || cat.name || cat.path) + (cat.nbItems ? ' (' + cat.nbItems + ')' : '');
    if (this.picked && this.picked.catId != cat.id && cat.id != -3)
      html += ' <a href="#" onclick="return ' + call + '.moveHere(' + cat.id + ')">[move here]</a>';
    if (node.isExpanded) {
      html += this.paintNodes(node.children) + '<ul>';
      for (var j = 0; j < cat.items.length; j++) {
        var item = cat.items[j];
        html += '<li class="item">' + escapeHtml(item.displayName || item.name) + (item.isDisabled ? ' (off)' : '');
        if (item.isUser)
          html += ' <a href="#" onclick="return ' + call + '.setUserActive(' + item.id + ', ' + cat.id + ", '" + (item.isDisabled ? 'Y' : 'N') + '\')">'
                  + (item.isDisabled ? '[switch on]' : '[switch off]') + '</a>';
        if (cat.id != -3 || !item.isUser)
          html += ' <a href="#" onclick="return ' + call + '.pick(' + item.id + ', ' + cat.id + ')">[move]</a>';
        html += '</li>';
      }
      html += '</ul>';
    }
    html += '</li>';
  }
  return html + '</ul>';
};

function escapeHtml(s) {
  return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;').replace(/"/g, '&quot;');
}
