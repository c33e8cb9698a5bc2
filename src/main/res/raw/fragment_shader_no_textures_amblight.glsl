precision mediump float;
uniform vec4 u_MeshColor;
varying float v_Light;

void main() {
    gl_FragColor = vec4(u_MeshColor.rgb * v_Light, u_MeshColor.a);
}
